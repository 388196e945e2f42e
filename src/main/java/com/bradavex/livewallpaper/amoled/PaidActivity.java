/*
 * Purchase screen opened from the unlock entry in the settings screen. It shows waiting labels,
 * then asks the billing manager for in-app item details. For each returned item it writes the
 * price into the matching button and attaches a listener that starts that purchase and closes the
 * screen. The free button hands a flag to the live SettingsActivity, which applies it when it
 * resumes.
 */
package com.bradavex.livewallpaper.amoled;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.bradavex.livewallpaper.amoled.billing.BillingConstants;
import com.bradavex.livewallpaper.amoled.billing.BillingManager;

import java.util.List;

// 		Clase de ventas, activado des de SettingsActivity

public class PaidActivity extends AppCompatActivity {

	private static final String TAG = "PaidActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pay2);

//---- Botons default

		final Button mPrime1 = findViewById(R.id.bPrime1);
		final Button mPrime2 = findViewById(R.id.bPrime2);
		final Button mPrime3 = findViewById(R.id.bPrime3);
		final Button mFree = findViewById(R.id.bFree);
		Button mcancel = findViewById(R.id.bCancel);

			// The placeholders stay until the details query answers, and the purchase buttons have
			// no listener until then, so tapping them does nothing.
			mPrime1.setText("  ...waiting...  ");
			mPrime2.setText("  ...waiting... ");
			mPrime3.setText("  ...waiting...  ");
			mFree.setText("  ...waiting...  ");


//--------------------------
		mcancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish(); // tanco el dialog sense fer res
			}
		});

		mFree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// SettingsActivity reads this flag in its onResume, which runs once this screen
				// finishes and it returns to the front.
				SettingsActivity a = SettingsActivity.getInstance();
				a.setFreeFeaturesActive(true);
				finish();  // devuelvo contro a SettingsActivity
			}
		});


		List<String> inAppSkus = BillingConstants.getSkuList("inapp");
		BillingManager.getInstance().querySkuDetailsAsync("inapp", inAppSkus,
				new SkuDetailsResponseListener() {
					@Override
					public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {

						// Set before the response check, so the free option gets its label even
						// when the query fails or returns no items.
						mFree.setText("  free unlock  ");

						// Code 0 is the billing library's OK code; on any other code the purchase
						// buttons keep their waiting label.
						if (responseCode != 0 || skuDetailsList==null) {
							return;
						}

						for (SkuDetails skuDetails : skuDetailsList) {
							String sku = skuDetails.getSku();
							String price = skuDetails.getPrice();
							// Item IDs not matched here are ignored, and a button is activated
							// only if the store returns its ID.
							switch (sku) {
								case "premium1":

									mPrime1.setText("  "+price+"  UNLOCK  ");
									mPrime1.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											BillingManager.getInstance().initiatePurchaseFlow("premium1", "inapp");
											// The purchase result is not handled here; closing at
											// once returns to the settings screen.
											finish();  // devuelvo contro a SettingsActivity
										}
									});

									break;

								case "premium2":

									mPrime2.setText("  "+price+"  UNLOCK  ");
									mPrime2.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											BillingManager.getInstance().initiatePurchaseFlow("premium2", "inapp");
											finish();  // devuelvo contro a SettingsActivity
										}
									});

									break;

								case "premium3":

									mPrime3.setText("  "+price+"  UNLOCK  ");
									mPrime3.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											BillingManager.getInstance().initiatePurchaseFlow("premium3", "inapp");
											finish();  // devuelvo contro a SettingsActivity
										}
									});


									break;

								default:
									break;
							}
						}
					}
				});
	}
 
	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onResume() {
		super.onResume();
	}




	}
