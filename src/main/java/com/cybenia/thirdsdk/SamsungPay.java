/*
 * Runs a Samsung in-app purchase for one product and reports it to the game's server through
 * ApiClient. checkProduct switches the helper to production mode and then sends two asynchronous
 * requests without waiting for either. The first is an owned-items query that consumes any
 * consumable items still held; the second is a product-details lookup in which each returned
 * product starts a payment. A successful consumable payment is consumed, and its purchase id is
 * sent with the caller's order id through apiSamsungPay. The IapHelper is static and created only
 * in getInstance, so getInstance must run before any other method.
 */
package com.cybenia.thirdsdk;

import android.app.Activity;
import android.util.Log;

import com.cybenia.api.ApiCallBack;
import com.cybenia.api.ApiClient;
import com.samsung.android.sdk.iap.lib.constants.HelperDefine;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;
import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetProductsDetailsListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ConsumeVo;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo;
import com.samsung.android.sdk.iap.lib.vo.ProductVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import java.util.ArrayList;

public class SamsungPay {
    private String TAG = "SamsungPay";
    /**
     * Shared by every instance call and assigned only when the singleton is first created, so
     * activities passed to later getInstance calls never rebuild it.
     */
    private static IapHelper iapHelper;
    private static SamsungPay sdk;

    /**
     * Lazy singleton with no locking; the activity matters only on the first call.
     */
    public static SamsungPay getInstance(Activity activity) {
        if (sdk == null) {
            sdk = new SamsungPay();
            iapHelper = IapHelper.getInstance(activity);
        }
        return sdk;
    }

    /**
     * The owned-list query and the product lookup are issued back to back, and neither waits for
     * the other's callback, so a payment can start before leftover items have been consumed.
     */
    public void checkProduct(Activity activity,String channelProductId,String orderIdParam) {
        Log.d(TAG,"channelProductId:"+channelProductId);
        Log.d(TAG,"orderIdParam:"+orderIdParam);
        // Set before both requests below so that they run in production mode.
        iapHelper.setOperationMode(HelperDefine.OperationMode.OPERATION_MODE_PRODUCTION);
        getOwnedList();
        getProductsDetails(channelProductId,orderIdParam);
    }

    public void getOwnedList() {
        iapHelper.getOwnedList("all", new OnGetOwnedListListener() {
            @Override
            public void onGetOwnedProducts(ErrorVo errorVo, ArrayList<OwnedProductVo> ownedList) {
                // A null errorVo is dropped without logging; error code 0 is the only case treated
                // as success.
                if (errorVo != null) {
                    if (errorVo.getErrorCode() == 0) {
                        if (null != ownedList) {
                            for (OwnedProductVo ownedProductVo : ownedList) {
                                // Only consumable items are consumed; non-consumable ones stay
                                // owned and are only skipped.
                                if (ownedProductVo.getIsConsumable()) {
                                    Log.d(TAG,"samsung---存在未消耗的商品id："+ownedProductVo.getItemId());
                                    Log.d(TAG,"samsung---存在未消耗的商品标识："+ownedProductVo.getPurchaseId());
                                    consume(ownedProductVo.getPurchaseId());
                                }
                            }
                        }
                    } else {
                        Log.d(TAG,"getOwnedList---error："+errorVo.getErrorDetailsString());
                    }
                }
            }
        });
    }

    /**
     * Every product in the result starts its own payment with the same orderIdParam, so a lookup
     * that returns several products starts several payments.
     */
    public void getProductsDetails(String channelProductId,String orderIdParam) {
        iapHelper.getProductsDetails(channelProductId, new OnGetProductsDetailsListener() {
            @Override
            public void onGetProducts(ErrorVo errorVo, ArrayList<ProductVo> productList) {
                if (errorVo != null) {
                    if (errorVo.getErrorCode() == 0) {
                        if (null != productList) {
                            for (ProductVo productVo : productList) {
                                Log.d(TAG,"getProductsDetails---商品id："+productVo.getItemId());
                                purchaseItem(productVo.getItemId(),orderIdParam);
                            }
                        }
                    } else {
                        Log.d(TAG,"getProductsDetails---getErrorCode:"+errorVo.getErrorCode());
                        Log.d(TAG,"getProductsDetails---getErrorString:"+errorVo.getErrorString());
                        Log.d(TAG,"getProductsDetails---getErrorDetailsString:"+errorVo.getErrorDetailsString());
                    }
                }
            }
        });
    }


    public void purchaseItem(String itemId,String orderIdParam) {
        iapHelper.startPayment(itemId, "", new OnPaymentListener() {
            @Override
            public void onPayment(ErrorVo errorVo, PurchaseVo purchaseVo) {
                // Non-consumable purchases pass this check but are neither consumed nor reported
                // to the server.
                if (errorVo != null) {
                    if (errorVo.getErrorCode() == 0) {
                        if (purchaseVo != null){
                            if (purchaseVo.getIsConsumable()) {
                                String purchaseId = purchaseVo.getPurchaseId();
                                Log.d(TAG,"purchaseItem---purchaseId:"+purchaseId);
                                // Consumption is requested first but isn't awaited, so the server
                                // report goes out whether or not consumption succeeds; the
                                // report's result is only logged.
                                consume(purchaseId);
                                ApiClient.getInstance().apiSamsungPay(orderIdParam, purchaseId, new ApiCallBack() {
                                    @Override
                                    public void onFinish(String result) {
                                        Log.d(TAG,"apiSamsungPay---result:"+result);
                                    }
                                });
                            }
                        }
                    } else {
                        Log.d(TAG,"purchaseItem---getErrorCode:"+errorVo.getErrorCode());
                        Log.d(TAG,"purchaseItem---getErrorString:"+errorVo.getErrorString());
                        Log.d(TAG,"purchaseItem---getErrorDetailsString:"+errorVo.getErrorDetailsString());
                    }
                }
            }
        });
    }

    /**
     * Called both for leftover items found by getOwnedList and for fresh purchases; the outcome is
     * only logged and nothing is retried.
     */
    public void consume(String purchaseId) {
        Log.d(TAG,"consume:"+purchaseId);
        iapHelper.consumePurchasedItems(purchaseId, new OnConsumePurchasedItemsListener() {
            @Override
            public void onConsumePurchasedItems(ErrorVo errorVo, ArrayList<ConsumeVo> consumeList) {
                if (errorVo != null) {
                    if (errorVo.getErrorCode() == 0) {
                        if (consumeList != null) {
                            // Writes one success line per entry in the consume result.
                            for (ConsumeVo consumeVo : consumeList) {
                                Log.d(TAG,"consume---消耗成功");
                            }
                        }
                    } else {
                        Log.d(TAG,"consume---消耗失败");
                        Log.d(TAG,"consume---getErrorCode:"+errorVo.getErrorCode());
                        Log.d(TAG,"consume---getErrorString:"+errorVo.getErrorString());
                        Log.d(TAG,"consume---getErrorDetailsString:"+errorVo.getErrorDetailsString());
                    }
                }
            }
        });
    }

}
