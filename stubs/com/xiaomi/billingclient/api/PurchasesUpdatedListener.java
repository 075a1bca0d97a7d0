package com.xiaomi.billingclient.api;
// Stand-in for Xiaomi billing's PurchasesUpdatedListener (not served here): hears purchase results.

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
