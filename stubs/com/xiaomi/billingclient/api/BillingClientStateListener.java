package com.xiaomi.billingclient.api;
// Stand-in for Xiaomi billing's BillingClientStateListener (not served here): hears the connection state.

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
