package com.xiaomi.billingclient.api;
// Stand-in for Xiaomi billing's SkuDetailsResponseListener (not served here): hears looked-up items.

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
