package com.xiaomi.billingclient.api;
// Stand-in for Xiaomi billing's BillingClient (not served here): an in-memory store answering on the main looper; unavailable unless paid.

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BillingClient {
    public static boolean paid;

    private final PurchasesUpdatedListener listener;
    private final Set<String> tokens = new HashSet<>();
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        boolean available = paid;
        post(() -> {
            ready = available;
            stateListener.onBillingSetupFinished(status());
        });
    }

    public boolean isReady() {
        return ready;
    }

    public boolean supportSubscription() {
        return false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        BillingResult result = status();
        List<SkuDetails> skuDetailsList = null;
        if (ready) {
            skuDetailsList = new ArrayList<>();
            for (String sku : params.skusList) {
                skuDetailsList.add(new SkuDetails(sku, params.type));
            }
        }
        List<SkuDetails> answer = skuDetailsList;
        post(() -> responseListener.onSkuDetailsResponse(result, answer));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return status();
        }
        if (params.skuDetails == null) {
            return new BillingResult(5, "No SkuDetails given");
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(new Purchase(token, UUID.randomUUID().toString()));
        BillingResult result = status();
        post(() -> listener.onPurchasesUpdated(result, purchases));
        return result;
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener responseListener) {
        BillingResult result = status();
        if (ready && !tokens.remove(purchaseToken)) {
            result = new BillingResult(8, "Unknown purchase token");
        }
        BillingResult answer = result;
        post(() -> responseListener.onConsumeResponse(answer, purchaseToken));
    }

    private BillingResult status() {
        return ready ? new BillingResult(0, "") : new BillingResult(-1, "Xiaomi billing service is unavailable");
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
