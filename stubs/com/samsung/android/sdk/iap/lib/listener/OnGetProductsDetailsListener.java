package com.samsung.android.sdk.iap.lib.listener;
// Stand-in for Samsung IAP's OnGetProductsDetailsListener (not served here): hears product details.

import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.ProductVo;

import java.util.ArrayList;

public interface OnGetProductsDetailsListener {
    void onGetProducts(ErrorVo errorVo, ArrayList<ProductVo> productList);
}
