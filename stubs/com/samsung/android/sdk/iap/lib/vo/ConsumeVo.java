package com.samsung.android.sdk.iap.lib.vo;
// Stand-in for Samsung IAP's ConsumeVo (not served here): one consumed purchase.

public record ConsumeVo(String purchaseId) {
}
