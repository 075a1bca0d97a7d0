package ru.rustore.sdk.billingclient.utils.pub;
// Stand-in for RuStore's RuStoreBillingClientExtKt (not served here): tells whether payments are available.

import android.content.Context;

import ru.rustore.sdk.billingclient.RuStoreBillingClient;
import ru.rustore.sdk.core.exception.RuStoreException;
import ru.rustore.sdk.core.feature.model.FeatureAvailabilityResult;
import ru.rustore.sdk.core.tasks.Task;

public class RuStoreBillingClientExtKt {
    public static Task<FeatureAvailabilityResult> checkPurchasesAvailability(RuStoreBillingClient.Companion companion, Context context) {
        FeatureAvailabilityResult result = RuStoreBillingClient.paid
                ? new FeatureAvailabilityResult.Available()
                : new FeatureAvailabilityResult.Unavailable(new RuStoreException("RuStore is not available"));
        return new Task<>(result, null);
    }
}
