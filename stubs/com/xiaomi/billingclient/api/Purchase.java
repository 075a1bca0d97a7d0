package com.xiaomi.billingclient.api;
// Stand-in for Xiaomi billing's Purchase (not served here): one purchase made.

public class Purchase {
    private final String purchaseToken;
    private final String orderId;

    Purchase(String purchaseToken, String orderId) {
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }
}
