package com.samsung.android.sdk.iap.lib.listener;
// Stand-in for Samsung IAP's OnGetOwnedListListener (not served here): hears the owned items.

import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo;

import java.util.ArrayList;

public interface OnGetOwnedListListener {
    void onGetOwnedProducts(ErrorVo errorVo, ArrayList<OwnedProductVo> ownedList);
}
