package com.samsung.android.sdk.iap.lib.vo;
// Stand-in for Samsung IAP's ProductVo (not served here): an item that can be bought.

public class ProductVo {
    private final String itemId;

    public ProductVo(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }
}
