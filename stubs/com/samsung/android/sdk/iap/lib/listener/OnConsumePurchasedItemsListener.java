package com.samsung.android.sdk.iap.lib.listener;
// Stand-in for Samsung IAP's OnConsumePurchasedItemsListener (not served here): hears the consumed items.

import com.samsung.android.sdk.iap.lib.vo.ConsumeVo;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;

import java.util.ArrayList;

public interface OnConsumePurchasedItemsListener {
    void onConsumePurchasedItems(ErrorVo errorVo, ArrayList<ConsumeVo> consumeList);
}
