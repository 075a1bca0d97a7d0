package com.samsung.android.sdk.iap.lib.vo;
// Stand-in for Samsung IAP's OwnedProductVo (not served here): an owned, not yet consumed item.

public class OwnedProductVo {
    private final String itemId;
    private final String purchaseId;
    private final boolean isConsumable;

    public OwnedProductVo(String itemId, String purchaseId, boolean isConsumable) {
        this.itemId = itemId;
        this.purchaseId = purchaseId;
        this.isConsumable = isConsumable;
    }

    public boolean getIsConsumable() {
        return isConsumable;
    }

    public String getItemId() {
        return itemId;
    }

    public String getPurchaseId() {
        return purchaseId;
    }
}
