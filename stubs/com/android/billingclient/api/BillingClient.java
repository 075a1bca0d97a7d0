package com.android.billingclient.api;
// Stand-in for Google Play Billing's BillingClient (not served here): a local store that connects only when tests set paid.

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    public static boolean paid;
    private final PurchasesUpdatedListener listener;
    private final List<Purchase> unconsumed = new ArrayList<>();
    private int state = ConnectionState.DISCONNECTED;

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ConnectionState {
        int DISCONNECTED = 0;
        int CONNECTING = 1;
        int CONNECTED = 2;
        int CLOSED = 3;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here; the library's build() throws unless pending purchases are enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public int getConnectionState() {
        return state;
    }

    /**
     * Connects only when the static paid flag is set; otherwise setup reports BILLING_UNAVAILABLE.
     */
    public void startConnection(BillingClientStateListener l) {
        if (paid && state != ConnectionState.CONNECTED) {
            state = ConnectionState.CONNECTING;
        }
        post(() -> {
            if (state == ConnectionState.CONNECTING) {
                state = ConnectionState.CONNECTED;
            }
            l.onBillingSetupFinished(state == ConnectionState.CONNECTED ? ok()
                    : new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Billing service unavailable on device"));
        });
    }

    public void endConnection() {
        state = ConnectionState.CLOSED;
    }

    /**
     * Returns one SkuDetails per requested sku, whether or not such a product exists.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skus) {
            list.add(new SkuDetails(sku));
        }
        post(() -> l.onSkuDetailsResponse(ok(), list));
    }

    /**
     * Shows no purchase screen: a purchase is made at once and reported on the main looper.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (state != ConnectionState.CONNECTED) {
            return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Billing client not connected");
        }
        Purchase purchase = new Purchase(activity.getPackageName(), params.skuDetails.getSku(),
                UUID.randomUUID().toString(), new AccountIdentifiers(params.accountId, params.profileId));
        unconsumed.add(purchase);
        post(() -> listener.onPurchasesUpdated(ok(), List.of(purchase)));
        return ok();
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        boolean owned = unconsumed.removeIf(p -> p.getPurchaseToken().equals(params.token));
        post(() -> l.onConsumeResponse(owned ? ok()
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned"), params.token));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener l) {
        List<Purchase> list = new ArrayList<>(unconsumed);
        post(() -> l.onQueryPurchasesResponse(ok(), list));
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
