package com.samsung.android.sdk.iap.lib.vo;
// Stand-in for Samsung IAP's PurchaseVo (not served here): a purchase just made.

public class PurchaseVo {
    private final String purchaseId;
    private final boolean isConsumable;

    public PurchaseVo(String purchaseId, boolean isConsumable) {
        this.purchaseId = purchaseId;
        this.isConsumable = isConsumable;
    }

    public boolean getIsConsumable() {
        return isConsumable;
    }

    public String getPurchaseId() {
        return purchaseId;
    }
}
