// Stand-in for Google Play Billing 1.x's SkuDetails (see BillingClient): one product the store lists.
package com.android.billingclient.api;

public class SkuDetails {
    private final String mSku;
    private final String mPrice;
    private final String mPriceCurrencyCode;
    private final String mDescription;

    /**
     * Takes the fields directly; the library's SkuDetails parses them from one JSON string.
     */
    public SkuDetails(String sku, String price, String priceCurrencyCode, String description) {
        mSku = sku;
        mPrice = price;
        mPriceCurrencyCode = priceCurrencyCode;
        mDescription = description;
    }

    public String getSku() {
        return mSku;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getPriceCurrencyCode() {
        return mPriceCurrencyCode;
    }

    public String getDescription() {
        return mDescription;
    }
}
