package com.samsung.android.sdk.iap.lib.listener;
// Stand-in for Samsung IAP's OnPaymentListener (not served here): hears a payment's result.

import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

public interface OnPaymentListener {
    void onPayment(ErrorVo errorVo, PurchaseVo purchaseVo);
}
