// Stand-in for Google Play Billing 1.x's BillingClient, which no registry here serves. It stands for
// the store on this machine and answers unpaid: it lists only the products that a test's own call
// puts in CATALOGUE, and a purchase flow ends USER_CANCELED unless a test's own call has put that SKU
// in PAID; then it reports a Purchase of it with a new token, held until it is consumed. Answers
// come later on the main thread, as the store's do; queryPurchases answers at once.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BillingClient {

    public @interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    /** Set by a test's own call only: the products that the store lists. */
    public static final List<SkuDetails> CATALOGUE = new ArrayList<>();
    /** Set by a test's own call only: the SKUs whose purchase flow ends paid. */
    public static final Set<String> PAID = new HashSet<>();
    private static final List<Purchase> sOwned = new ArrayList<>();
    private static int sLastToken = 0;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener mListener;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    /**
     * The context is ignored; the library's builder needs it to reach the Play Store.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    /**
     * Always answers OK and never calls onBillingServiceDisconnected; the library reports an error
     * code when billing is unavailable.
     */
    public void startConnection(final BillingClientStateListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public void endConnection() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Ignores the SKU type and lists every unconsumed purchase; the library filters by type.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(sOwned));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> listed = new ArrayList<>();
        for (SkuDetails details : CATALOGUE) {
            if (params.getSkusList().contains(details.getSku())) {
                listed.add(details);
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(BillingResponse.OK, listed);
            }
        });
    }

    /**
     * Ignores the activity and always returns OK; the library opens the Play purchase screen and
     * can return an error code.
     */
    public int launchBillingFlow(Activity activity, final BillingFlowParams params) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!PAID.contains(params.getSku())) {
                    mListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
                    return;
                }
                Purchase purchase = new Purchase(params.getSku(), "token" + (++sLastToken));
                sOwned.add(purchase);
                mListener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase));
            }
        });
        return BillingResponse.OK;
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int responseCode = BillingResponse.ITEM_NOT_OWNED;
                for (Iterator<Purchase> it = sOwned.iterator(); it.hasNext(); ) {
                    if (it.next().getPurchaseToken().equals(purchaseToken)) {
                        it.remove();
                        responseCode = BillingResponse.OK;
                    }
                }
                listener.onConsumeResponse(responseCode, purchaseToken);
            }
        });
    }
}
