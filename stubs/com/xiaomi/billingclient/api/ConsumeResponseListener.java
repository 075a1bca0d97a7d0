package com.xiaomi.billingclient.api;
// Stand-in for Xiaomi billing's ConsumeResponseListener (not served here): hears whether a purchase was consumed.

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
