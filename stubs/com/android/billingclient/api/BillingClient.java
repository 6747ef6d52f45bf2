/* Stand-in for Google Play Billing (not served here): a store that answers unpaid. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers at once, on the caller's thread. The store holds no purchase and launchBillingFlow ends
 * without one (BILLING_UNAVAILABLE), until a test calls setStoreCompletesPurchases(true).
 */
public class BillingClient {
    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_ALREADY_OWNED = 7;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    private static final List<Purchase> store = new ArrayList<Purchase>();
    private static boolean storeCompletesPurchases;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: true makes the store complete purchases; false also empties it. */
    public static synchronized void setStoreCompletesPurchases(boolean completes) {
        storeCompletesPurchases = completes;
        if (!completes) {
            store.clear();
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    /**
     * The sku type is ignored, so every stored purchase is returned, as a copy of the list.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (BillingClient.class) {
            return new Purchase.PurchasesResult(new ArrayList<Purchase>(store));
        }
    }

    /**
     * Each asked sku gets details and OK, whether or not such a product exists; the library
     * returns details only for products the store knows.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<SkuDetails>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku));
        }
        responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase;
        synchronized (BillingClient.class) {
            if (!storeCompletesPurchases) {
                BillingResult unavailable = result(BillingResponseCode.BILLING_UNAVAILABLE);
                listener.onPurchasesUpdated(unavailable, null);
                return unavailable;
            }
            purchase = new Purchase(params.getSkuDetails().getSku(), "token-" + (store.size() + 1));
            store.add(purchase);
        }
        List<Purchase> purchases = new ArrayList<Purchase>();
        purchases.add(purchase);
        BillingResult ok = result(BillingResponseCode.OK);
        listener.onPurchasesUpdated(ok, purchases);
        return ok;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        synchronized (BillingClient.class) {
            for (Purchase purchase : store) {
                if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                    purchase.acknowledge();
                }
            }
        }
        responseListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds with no checks, unlike the library, which throws IllegalArgumentException when no
         * listener is set or pending purchases were not enabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
