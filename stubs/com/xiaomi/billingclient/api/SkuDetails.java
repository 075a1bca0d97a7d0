package com.xiaomi.billingclient.api;
// Stand-in for Xiaomi billing's SkuDetails (not served here): an item that can be bought.

public record SkuDetails(String sku, String type) {
}
