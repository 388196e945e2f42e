/*
 * Wraps one BillingClient for an activity: the constructor opens the connection, and when setup
 * answers OK it tells the listener and then queries the purchases already owned. Every purchase,
 * whether it comes from that query or from a purchase flow, is recorded in BillingConstants'
 * shared token list and sent to be consumed, and each consume answer goes back to the listener
 * with its token. The response code field follows the connection, so callers can tell whether the
 * store can be used. The static instance lets other screens reach the same client until destroy()
 * drops it.
 */
package com.bradavex.livewallpaper.amoled.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/**
 * Connects to the store for one activity and passes its answers on to a BillingUpdatesListener.
 * Each purchase the store reports is consumed; its token and SKU wait in BillingConstants until
 * the consume answer comes back.
 */
public class BillingManager implements PurchasesUpdatedListener {

	/** The response code until the store has answered the connection. */
	public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;

	/** The most recently created instance until it is destroyed; PaidActivity reaches the store through it. */
	private static BillingManager _instance = null;

	private final Activity mActivity;
	private final BillingUpdatesListener mBillingUpdatesListener;
	private final BillingClient mBillingClient;
	private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;

	public interface BillingUpdatesListener {
		void onBillingClientSetupFinished();
		void onConsumeFinished(String token, int result);
		void onPurchasesUpdated(List<Purchase> purchases);
		void onPurchasesCancel();
		void onPurchasessUnkownCode();
	}

	public BillingManager(Activity activity, BillingUpdatesListener updatesListener) {
		// Set before the connection starts, so getInstance returns this manager even while setup
		// is still pending; a manager created later replaces it.
		_instance = this;
		mActivity = activity;
		mBillingUpdatesListener = updatesListener;
		mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).build();
		mBillingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(int responseCode) {
				// Stored for every answer, so a failed setup leaves its error code here rather
				// than -1.
				mBillingClientResponseCode = responseCode;
				if (responseCode == BillingResponse.OK) {
					mBillingUpdatesListener.onBillingClientSetupFinished();
					// Runs only after OK, so owned purchases are queried once the client can
					// answer.
					queryPurchases();
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				// Going back to -1 marks the store as unusable; nothing here reconnects.
				mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;
			}
		});
	}

	public static BillingManager getInstance() {return _instance;}

	public int getBillingClientResponseCode() {
		return mBillingClientResponseCode;
	}

	/** The store answers at once; its purchases are handled like purchase updates. */
	public void queryPurchases() {
		Purchase.PurchasesResult result = mBillingClient.queryPurchases(SkuType.INAPP);
		onPurchasesUpdated(result.getResponseCode(), result.getPurchasesList());
	}

	public void querySkuDetailsAsync(String itemType, List<String> skuList, SkuDetailsResponseListener listener) {
		SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(itemType).build();
		mBillingClient.querySkuDetailsAsync(params, listener);
	}

	public void initiatePurchaseFlow(String skuId, String billingType) {
		BillingFlowParams params = BillingFlowParams.newBuilder().setSku(skuId).setType(billingType).build();
		mBillingClient.launchBillingFlow(mActivity, params);
	}

	public void destroy() {
		mBillingClient.endConnection();
		// Only the current holder clears the static field, so destroying an older manager keeps a
		// newer one reachable.
		if (_instance == this) {
			_instance = null;
		}
	}

	@Override
	public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
		if (responseCode == BillingResponse.OK) {
			// The list must be non-null when the code is OK; an empty list records nothing but
			// still notifies the listener below.
			for (Purchase purchase : purchases) {
				// Recorded before consumeAsync, so the entry is already in the shared list before
				// any consume answer can arrive.
				BillingConstants.getInstance().getTokenSku().add(
						new BillingConstants.ConsumeSku(purchase.getPurchaseToken(), purchase.getSku()));
				mBillingClient.consumeAsync(purchase.getPurchaseToken(), new ConsumeResponseListener() {
					@Override
					public void onConsumeResponse(int responseCode, String purchaseToken) {
						mBillingUpdatesListener.onConsumeFinished(purchaseToken, responseCode);
					}
				});
			}
			// Called once every consume has been requested; the consume answers arrive later
			// through onConsumeFinished.
			mBillingUpdatesListener.onPurchasesUpdated(purchases);
		} else if (responseCode == BillingResponse.USER_CANCELED) {
			mBillingUpdatesListener.onPurchasesCancel();
		} else {
			mBillingUpdatesListener.onPurchasessUnkownCode();
		}
	}
}
