/*
 * Application subclass that creates a RuStore billing client and starts the SDK's application
 * setup when the process starts.
 */
package com.cybenia.sdk;

import android.app.Application;

import ru.rustore.sdk.billingclient.RuStoreBillingClient;
import ru.rustore.sdk.billingclient.RuStoreBillingClientFactory;

public class AldSPApplication extends Application {
    public static RuStoreBillingClient billingClient;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built before GameSdkImpl's setup and kept in a static field for the life of the process.
        billingClient = RuStoreBillingClientFactory.INSTANCE.create(this, "", "");
        GameSdkImpl.getInstance().applicationOnCreate(this);
    }
}
