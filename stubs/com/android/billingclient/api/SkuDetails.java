package com.android.billingclient.api;
// Stand-in for Google Play Billing's SkuDetails (not served here): one product on sale.

public class SkuDetails {
    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "SkuDetails{sku=" + sku + "}";
    }
}
