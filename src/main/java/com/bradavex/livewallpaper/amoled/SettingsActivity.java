/*
 * Preference screen for the wallpaper that also gates a set of features behind in-app purchases.
 * On create it restores three purchase flags from the activity's own preferences, then enables
 * either the unlock category or the features category. Billing callbacks through UpdateListener
 * set the flags, save them and re-apply that gating. PaidActivity reaches the current instance
 * through the static getter to request a free unlock, which onResume applies. Other entries open
 * store pages, a website or a sharing chooser, or reset the settings, and each settings change is
 * forwarded to the wallpaper's events proxy while the screen is in front.
 */
package com.bradavex.livewallpaper.amoled;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.lostpolygon.unity.livewallpaper.LiveWallpaperUnityFacade;
import com.bradavex.livewallpaper.amoled.billing.BillingConstants;
import com.bradavex.livewallpaper.amoled.billing.BillingManager;

import java.util.List;

public class SettingsActivity extends PreferenceActivity implements   Preference.OnPreferenceClickListener, View.OnClickListener {

	private Preference reset_pref;
	private Preference more_pref;
	private Preference rate_pref;
	private Preference getLW2_pref;
	private Preference getLW3_pref;
	private Preference getLW4_pref;
	private Preference getLW5_pref;
	private Preference unlock_pref;
	/**
	 * Set on every onCreate and cleared when that instance is destroyed, so it holds the most
	 * recently created live instance. PaidActivity reaches this screen through it.
	 */
	private static SettingsActivity _instance = null;
	private BillingManager mBillingManager;
	private Activity mActivity; // reference to Settings Activity
	private SharedPreferences mDefaultPreferences;
	private UpdateListener mUpdateListener;
	private static final String TAG = "SettingsActivity";
	/**
	 * Purchase flags. Billing callbacks only ever set them to true, and loadData and saveData keep
	 * them in the activity's private preferences.
	 */
	private boolean mIsPremium1 = false;
	private boolean mIsPremium2 = false;
	private boolean mIsPremium3 = false;

	/**
	 * Written by PaidActivity through setFreeFeaturesActive, then applied and cleared by the next
	 * onResume.
	 */
	public boolean freeUnlock = false;
	/**
	 * True only when no purchase was stored at load time, so the unlocked toast shows only when
	 * features become active during this visit, not on every later opening.
	 */
	public boolean showAlertUnlock = false;

	PreferenceCategory unlockCat;
	PreferenceCategory featuresCat;


	public static SettingsActivity getInstance() {return _instance;}

 
	/**
	 * Registered in onResume and removed in onPause, so only changes made while this screen is in
	 * front reach the wallpaper.
	 */
	private final SharedPreferences.OnSharedPreferenceChangeListener mOnSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			LiveWallpaperUnityFacade.getEventsProxy().preferenceChanged(key);
		}
	};
    
    @SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

		_instance = this;

		// Preferences must be inflated before the lookups below, and each key must exist in the
		// XML or the listener call throws a NullPointerException.
		addPreferencesFromResource(R.xml.preferences);

//--------------------------

		rate_pref = findPreference("Rate_pref");
        rate_pref.setOnPreferenceClickListener(this);
		
		more_pref = findPreference("More_pref");
    	more_pref.setOnPreferenceClickListener(this);
    	
    	reset_pref = findPreference("Reset_pref");
    	reset_pref.setOnPreferenceClickListener(this);

    	getLW2_pref = findPreference("getLW2_pref");
    	getLW2_pref.setOnPreferenceClickListener(this);

    	getLW3_pref= findPreference("getLW3_pref");
    	getLW3_pref.setOnPreferenceClickListener(this);

    	getLW4_pref= findPreference("getLW4_pref");
    	getLW4_pref.setOnPreferenceClickListener(this);

		getLW5_pref= findPreference("getLW5_pref");
		getLW5_pref.setOnPreferenceClickListener(this);

		unlock_pref = findPreference("UnlockFeatures_pref");
		unlock_pref.setOnPreferenceClickListener(this);

		unlockCat = (PreferenceCategory) findPreference( "unlock_cat_options");
		featuresCat = (PreferenceCategory) findPreference( "features_cat_options");

		mActivity = this;
		mUpdateListener = new UpdateListener();
		// The manager is built with the listener that routes billing results back into this
		// activity.
		mBillingManager = new BillingManager(mActivity, mUpdateListener);
		// The flags are loaded first so that activeFeatures gates the categories on the stored
		// purchase state.
		loadData();
		activeFeatures();

    }

	@SuppressWarnings("deprecation")
	@Override
    public void onResume(){
		super.onResume();

        LiveWallpaperUnityFacade.getEventsProxy().preferencesActivityTriggered();
        
        // The reset entry also uses this field, so it is set before any preference can be clicked.
        mDefaultPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mDefaultPreferences.registerOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
		// Code 0 is the billing library's OK code, so purchases are refreshed only when the client
		// already reports success.
		if (mBillingManager != null && mBillingManager.getBillingClientResponseCode() == 0) {
			mBillingManager.queryPurchases();
		}

		// A free unlock requested from PaidActivity is applied once and the flag is reset, so
		// later resumes do not run it again.
		if(freeUnlock){
			freeUnlock = false;
			activeFeatures(true); 			// Features UNLOCKED for free
		}
	}

	@SuppressWarnings("deprecation")
	@Override
    public void onPause(){
        super.onPause();      
        // Pairs with the registration in onResume.
        mDefaultPreferences.unregisterOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
    }  
 
	@Override
	public void onDestroy() {
		if (mBillingManager != null) {
			mBillingManager.destroy();
		}
		if (_instance == this) {
			_instance = null;
		}
		super.onDestroy();
	}
    
	@SuppressWarnings("deprecation")
	@Override
	public boolean onPreferenceClick(Preference pref) {
        
		// Keys are matched case-insensitively, and clicks on any other key fall through and are
		// still reported as handled by returning true.
		if(pref.getKey().compareToIgnoreCase("icon_visit_pref")==0){
			
			Intent i = new Intent("android.intent.action.VIEW");
	        i.setData(Uri.parse("http://publisher.example"));
	        startActivity(i);
			
		}else if(pref.getKey().compareToIgnoreCase("More_pref")==0){
			
			Intent i = new Intent("android.intent.action.VIEW");
	        i.setData(Uri.parse("market://search?q=pub:publisher.example"));
	        startStoreActivity(i);
			
		}else if(pref.getKey().compareToIgnoreCase("Rate_pref")==0){
			
			Intent i = new Intent("android.intent.action.VIEW");
	        i.setData(Uri.parse("market://details?id=com.example.livewallpaper.amoled"));
	        startStoreActivity(i);
		
		}else if(pref.getKey().compareToIgnoreCase("Reset_pref")==0){
			
			// Clears only the default preferences file. The purchase flags live in the activity's
			// own file and survive the reset, and the wallpaper is told through a custom event.
			mDefaultPreferences.edit().clear().commit();
			Toast toast = Toast.makeText(mActivity,
					"SETTINGS BACK TO DEFAULT. Close and open Settings panel.", Toast.LENGTH_LONG);
			toast.show();
            LiveWallpaperUnityFacade.getEventsProxy().customEventReceived("reset", "");
			
		}else if(pref.getKey().compareToIgnoreCase("getLW2_pref")==0){
			
			Intent i = new Intent("android.intent.action.VIEW");
	        i.setData(Uri.parse("market://details?id=com.example.tdfimages.livewallpaper"));
	        startStoreActivity(i);
			
		}else if(pref.getKey().compareToIgnoreCase("getLW3_pref")==0){
			
			Intent i = new Intent("android.intent.action.VIEW");
	        i.setData(Uri.parse("market://details?id=com.example.galaxypacklivewallpaper"));
	        startStoreActivity(i);
			
		}else if(pref.getKey().compareToIgnoreCase("getLW4_pref")==0){
			
			Intent i = new Intent("android.intent.action.VIEW");
	        i.setData(Uri.parse("market://details?id=com.example.grass.livewallpaper"));
	        startStoreActivity(i);
			
		}else if(pref.getKey().compareToIgnoreCase("getLW5_pref")==0){

			Intent i = new Intent("android.intent.action.VIEW");
			i.setData(Uri.parse("market://details?id=com.example.motionlivewallpaper"));
			startStoreActivity(i);

		}else if(pref.getKey().compareToIgnoreCase("UnlockFeatures_pref")==0){

			// Opens the purchase screen; a free unlock chosen there is applied by onResume when
			// this screen returns.
			Intent intent = new Intent(this, PaidActivity.class);
			startActivity(intent);
		}

		return true;
	}
	
	
	/** Opens a market: link. Without an app-store app on this device the tap does nothing. */
	private void startStoreActivity(Intent i) {
		try {
			startActivity(i);
		} catch (ActivityNotFoundException e) {
			// No app-store app to open the link.
		}
	}


	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
        
		if(v.getId() == R.id.blogButton){
			Intent i = new Intent("android.intent.action.VIEW");
	        i.setData(Uri.parse("http://publisher.example"));
	        startActivity(i);
		}else if(v.getId() == R.id.facebookButton){
			Intent i = new Intent("android.intent.action.VIEW");
	        i.setData(Uri.parse("https://www.facebook.com/exampleapps/"));
	        startActivity(i);
		}else if(v.getId() == R.id.twitterButton){
			Intent i = new Intent("android.intent.action.VIEW");
	        i.setData(Uri.parse("http://twitter.com/exampleNet"));
	        startActivity(i);
		}else if(v.getId() == R.id.shareButton){
			Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Example livewallpaper");
            intent.putExtra(Intent.EXTRA_TEXT, "Hi, see this livewallpaper from EXAMPLE! https://play.google.com/store/apps/details?id=com.example.livewallpaper.amoled");

            // The chooser lets the user pick the sharing app each time, even if a default was set.
            startActivity(Intent.createChooser(intent, "SHARE IT:"));
		}
	}


	// update listener functions that get called from BillingManager
	private class UpdateListener implements BillingManager.BillingUpdatesListener {

		/**
		 * Once the billing client is ready, item details are requested.
		 */
		@Override
		public void onBillingClientSetupFinished() {
			onBillingManagerSetupFinished();
		}

		@Override
		public void onConsumeFinished(String token, int result) {
			// Result 0 is OK. Each stored token and item pair whose token equals the consumed one
			// sets that item's flag, and the list is then cleared whether or not a token matched.
			// The flags are saved and the gating re-applied even after an error.
			if (result == 0) {
				List<BillingConstants.ConsumeSku> listCS = BillingConstants.getInstance().getTokenSku();
				if (listCS!=null) {
					for (BillingConstants.ConsumeSku cs : listCS) {
						String sku = cs.getSKU();
						switch (sku) {
							case "premium1":
								if (cs.getToken().contentEquals(token)) {
									mIsPremium1 = true;
								}
								break;
							case "premium2":
								if (cs.getToken().contentEquals(token)) {
									mIsPremium2 = true;
								}
								break;
							case "premium3":
								if (cs.getToken().contentEquals(token)) {
									mIsPremium3 = true;
								}
								break;
						}
					}
					BillingConstants.getInstance().cleanTokenSku();
				}
			} else {
				 Log.d(TAG, "onConsumeFinished  : ERROR : " + "response: " + result);
			}
			saveData();
			activeFeatures();
		}

		@Override
		public void onPurchasesUpdated(List<Purchase> purchaseList) {
			// Example: a list with one premium2 purchase sets only mIsPremium2. Items with other
			// IDs are skipped, and no flag is ever cleared here.
			for (Purchase purchase : purchaseList) {
				switch (purchase.getSku()) {
					case "premium1":
						mIsPremium1 = true;
						break;
					case "premium2":
						mIsPremium2 = true;
						break;
					case "premium3":
						mIsPremium3 = true;
						break;
				}
			}

			SettingsActivity.this.onPurchasesUpdated();
		}

		@Override
		public void onPurchasesCancel() {
			SettingsActivity.this.onPurchasesCancel();
		}

		@Override
		public void onPurchasessUnkownCode() {
			SettingsActivity.this.onPurchasessUnkownCode();
		}
	}

	/**
	 * Requests details for the in-app item list; a non-OK code or a null list ends the callback at
	 * once.
	 */
	private void querySkuDetails() {
		List<String> inAppSkus = BillingConstants.getSkuList("inapp");
		mBillingManager.querySkuDetailsAsync("inapp", inAppSkus,
				new SkuDetailsResponseListener() {
					@Override
					public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
						if (responseCode != 0 || skuDetailsList==null) {
							return;
						}

						for (SkuDetails skuDetails : skuDetailsList) {

							skuDetails.getSku();
							skuDetails.getPrice();
							skuDetails.getPriceCurrencyCode();
							skuDetails.getDescription();

						}
					}
				});
	}



	private void onBillingManagerSetupFinished() {
		querySkuDetails();
	}

	/**
	 * Re-applies the gating before saving, so the screen updates even though the write is
	 * asynchronous.
	 */
	private void onPurchasesUpdated() {

		if (mIsPremium1==false && mIsPremium2==false && mIsPremium3==true) {
			// only premium 3 purchased
		}
		activeFeatures();
		saveData();
	}

	private void onPurchasesCancel() {
	}

	private void onPurchasessUnkownCode() {
	}

	private void buyPremium1() {
		mBillingManager.initiatePurchaseFlow("premium1", "inapp");
	}

	private void buyPremium2() {
		mBillingManager.initiatePurchaseFlow("premium2", "inapp");
	}

	private void buyPremium3() {
		mBillingManager.initiatePurchaseFlow("premium3", "inapp");

	}


	private void saveData() {
		// getPreferences uses a file private to this activity, separate from the default settings
		// file that the reset entry clears.
		SharedPreferences.Editor spe = mActivity.getPreferences(MODE_PRIVATE).edit();
		spe.putBoolean("premium1", mIsPremium1);
		spe.putBoolean("premium2", mIsPremium2);
		spe.putBoolean("premium3", mIsPremium3);
		// apply writes asynchronously, but the in-memory flags are already current for
		// activeFeatures.
		spe.apply();
	}

	private void loadData() {
		SharedPreferences sp = mActivity.getPreferences(MODE_PRIVATE);
		mIsPremium1 = sp.getBoolean("premium1", false);
		mIsPremium2 = sp.getBoolean("premium2", false);
		mIsPremium3 = sp.getBoolean("premium3", false);

		// Example: all three stored as false gives showAlertUnlock true, so a purchase made now
		// shows the toast when the gating is re-applied.
		if(!mIsPremium1 && !mIsPremium2 && !mIsPremium3)showAlertUnlock = true; else showAlertUnlock = false;
	}


	/**
	 * With no flag set, the unlock category is enabled and the features are disabled. With any
	 * flag set, the unlock category is disabled and removed from the root screen if a screen with
	 * key PreferenceScreen exists, and the features are enabled.
	 */
	private void activeFeatures(){																//  NOMES SE HA COMPRAT

		if (!(mIsPremium1 || mIsPremium2 || mIsPremium3 )) {

			unlockCat.setEnabled(true);
			featuresCat.setEnabled(false);

		}else {

			unlockCat.setEnabled(false);
			PreferenceScreen ps = (PreferenceScreen) findPreference("PreferenceScreen");
			if (ps != null) {
				ps.removePreference(unlockCat);
			}


			featuresCat.setEnabled(true);

			if(showAlertUnlock){
				Context context = getApplicationContext();
				CharSequence text = "NEW FEATURES UNLOCKED";
				int duration = Toast.LENGTH_SHORT;

				Toast toast = Toast.makeText(context, text, duration);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}
	}

	/**
	 * Only stores the request; activeFeatures(true) runs from onResume, once this screen is in
	 * front again.
	 */
	public void setFreeFeaturesActive(boolean b) {
		freeUnlock = b;
	}

	/**
	 * Free path: unlike the purchase path, the unlock category stays enabled and visible and
	 * nothing is saved. A new instance, whose onCreate re-gates from the saved flags, disables the
	 * features again.
	 */
	public void activeFeatures(boolean act) {							//  NOMES SE HA ACTIVAT FREE UNLOCK

        if (act) {

        	unlockCat.setEnabled(true);
			featuresCat.setEnabled(true);

			if(showAlertUnlock){
				Context context = getApplicationContext();
				CharSequence text = "NEW FEATURES UNLOCKED";
				int duration = Toast.LENGTH_SHORT;

				Toast toast = Toast.makeText(context, text, duration);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		} else {
			unlockCat.setEnabled(true);
			featuresCat.setEnabled(false);
        }
    }


}
