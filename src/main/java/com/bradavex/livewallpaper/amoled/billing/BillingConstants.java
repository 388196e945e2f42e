/*
 * Keeps the in-app product IDs used for SKU queries and, in one shared instance, the list of
 * purchases that BillingManager has sent to be consumed; BillingManager adds to that list and
 * cleanTokenSku empties it.
 */
package com.bradavex.livewallpaper.amoled.billing;

import com.android.billingclient.api.BillingClient.SkuType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The products that the app sells, and the purchases whose consume answer is still awaited.
 */
public final class BillingConstants {

	private static final String[] IN_APP_SKUS = {"premium1", "premium2", "premium3"};

	private static final BillingConstants _instance = new BillingConstants();

	private final List<ConsumeSku> mTokenSku = new ArrayList<>();

	public static BillingConstants getInstance() {return _instance;}

	public static List<String> getSkuList(String billingType) {
		// Only the in-app type gets the three IDs; any other type, null included, gets an empty
		// list, and neither returned list can grow.
		return SkuType.INAPP.equals(billingType) ? Arrays.asList(IN_APP_SKUS) : Collections.<String>emptyList();
	}

	public List<ConsumeSku> getTokenSku() {
		return mTokenSku;
	}

	public void cleanTokenSku() {
		mTokenSku.clear();
	}

	/**
	 * A purchase sent to be consumed: its token, and the product it bought.
	 */
	public static class ConsumeSku {
		private final String mToken;
		private final String mSku;

		public ConsumeSku(String token, String sku) {
			mToken = token;
			mSku = sku;
		}

		public String getToken() {
			return mToken;
		}

		public String getSKU() {
			return mSku;
		}
	}
}
