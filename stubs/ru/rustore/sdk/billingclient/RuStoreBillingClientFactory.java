package ru.rustore.sdk.billingclient;
// Stand-in for RuStore's RuStoreBillingClientFactory (not served here): makes the billing client.

import android.content.Context;

public class RuStoreBillingClientFactory {
    public static final RuStoreBillingClientFactory INSTANCE = new RuStoreBillingClientFactory();

    public RuStoreBillingClient create(Context context, String consoleApplicationId, String deeplinkScheme) {
        return new RuStoreBillingClient(consoleApplicationId);
    }
}
