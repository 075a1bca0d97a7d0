/*
 * Keeps pending payment orders in OrderSharePreferencesUtil, reports payments to the backend
 * through ApiClient, and settles stored orders from the replies. saveOrder writes entries and
 * queryOrder replays all of them later. The per-channel notify methods report a just-finished
 * purchase, most of them on a ThreadManager worker after an advertising event. Handled replies go
 * through orderNotifyResult, which removes the stored order on success and, for live purchases,
 * reports the outcome to GameSdkImpl.
 */
package com.cybenia.user.iap;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cybenia.api.ApiCallBack;
import com.cybenia.api.ApiClient;
import com.cybenia.common.conts.ConfigContans;
import com.cybenia.common.model.ResultInfo;
import com.cybenia.common.module.advert.AdvertSdkObserverApi;
import com.cybenia.common.module.advert.conts.AdvertStatusEnum;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.common.util.futils.Logger;
import com.cybenia.common.util.thread.ThreadManager;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.sdk.model.InnerOrderInfo;
import com.cybenia.user.distribute.IResultInfoCallBack;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class IapManager {

    /**
     * Stores the product code, timestamp and pay type under the order number, using the keys p, ts
     * and payType that queryOrder reads back. A JSONException only logs, and the fields put before
     * it are still saved.
     */
    public static void saveOrder(Context context, String orderNo, String product_code, String timestamp, String payType) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("p", product_code);
            jsonObj.put("ts", timestamp);
            jsonObj.put("payType", payType);
            FLogger.d("IapManager saveOrder() pay_type " + payType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OrderSharePreferencesUtil.setString(context, orderNo, jsonObj.toString());
    }

    /**
     * The key is url_ plus a random UUID, so each call adds a new entry that only a replay
     * removes. The map is nested as a JSON string and is sent back as that raw string.
     */
    public static void saveOrder(Context context, String url, Map<String, String> mapInfo) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("url", url);
            jsonObj.put("map_info", new JSONObject(mapInfo).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OrderSharePreferencesUtil.setString(context, "url_" + UUID.randomUUID().toString(), jsonObj.toString());
    }

    public static void deleteOrder(Context context, String orderNo) {
        OrderSharePreferencesUtil.removeString(context, orderNo);
    }

    /**
     * Replays every stored entry. url_ keys are sent with their saved URL and map string, and
     * other keys with their product code, timestamp and pay type. Replies use isNotify false, so
     * the game gets no callback and any non-empty reply, success or failure, deletes the entry.
     */
    public static void queryOrder(final Activity context) {
        final Map<String, ?> orderMap = OrderSharePreferencesUtil.getAllString(context);
        if (orderMap == null || orderMap.size() <= 0) {
            return;
        }
        //消耗订单
        for (final String key : orderMap.keySet()) {
            final String orderJson = OrderSharePreferencesUtil.getString(context, key);
            //有些特殊支付
            if (key.startsWith("url_")) {
                try {
                    JSONObject jsonObject = new JSONObject(orderJson);
                    String url = jsonObject.optString("url");
                    String map_info = jsonObject.optString("map_info");
                    //直接消耗
                    ApiClient.getInstance().apiPayNotify(url, map_info, new ApiCallBack() {
                        @Override
                        public void onFinish(String response) {
                            orderNotifyResult(false, response, key);
                        }
                    });
                } catch (JSONException e) {
                    // An unparseable entry is only logged and stays stored, so every later replay
                    // tries it again.
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(orderJson);
                    String product_code = jsonObject.optString("p");
                    String timestamp = jsonObject.optString("ts");
                    String payType = jsonObject.optString("payType");
                    FLogger.d("IapManager queryOrder() pay_type " + payType);
                    ApiClient.getInstance().apiPayNotify(product_code, timestamp, payType, new ApiCallBack() {
                        @Override
                        public void onFinish(String response) {
                            orderNotifyResult(false, response, key);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the amount saved under productId and stops when orderId or amount is null or empty.
     * Otherwise it sends a pipe-joined record on the calling thread (o1, com.x, p1, t1 and 4.99
     * give o1||com.x||p1||t1||4.99). It then posts the advertising event and the purchase
     * notification on a worker, and settles the reply as a live purchase.
     */
    public static void apiCurrentGoogleNotify(final String orderId, final String packageName, final String productId, final String purchaseToken) {
        final String amount = Utils.SpUtils.getStringValue(GameSdkImpl.getInstance().mActivity, productId);
        if (TextUtils.isEmpty(orderId) || orderId.equals("") || TextUtils.isEmpty(amount) || amount.equals("")) return;
        String result = orderId + "||" + packageName + "||" + productId + "||" + purchaseToken + "||" + amount;
        ApiClient.getInstance().apiReportWX("oversea_sdk_google", "pay_apiCurrentGoogleNotify", result, "consume-success", new ApiCallBack() {
            @Override
            public void onFinish(String response) {
                Log.d("google---result",response);
            }
        });
        Logger.d("apiCurrentGoogleNotify()");
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //广告平台SDK回调通知
                AdvertSdkObserverApi.getInstance().notifyAdvertReport(GameSdkImpl.getInstance().mApplicationContext, AdvertStatusEnum.SDK_PAY_FINISH, amount);

                //谷歌支付完成回调
                ApiClient.getInstance().apiGooglePayNotify(orderId, packageName, productId, purchaseToken, Utils.ConfigUtil.readConfigFromFile(GameSdkImpl.getInstance().mActivity, ConfigContans.GOOGLE_CLIENT_ID, ""),amount, new ApiCallBack() {
                    @Override
                    public void onFinish(String response) {
                        orderNotifyResult(true, response, orderId);
                    }
                });
            }
        });
    }

    /**
     * Same worker flow as the other channels, but after orderNotifyResult it also answers
     * resultInfoCallBack.
     */
    public static void apiCurrentHuaWeiNotify(final String orderId, final String amount, final String inAppPurchaseData, final String inAppPurchaseDataSignature, final IResultInfoCallBack resultInfoCallBack) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //广告平台SDK回调通知
                AdvertSdkObserverApi.getInstance().notifyAdvertReport(GameSdkImpl.getInstance().mApplicationContext, AdvertStatusEnum.SDK_PAY_FINISH, amount);
                //华为支付完成回调
                ApiClient.getInstance().apiHuaweiPay(orderId, amount, inAppPurchaseData, inAppPurchaseDataSignature, new ApiCallBack() {
                    @Override
                    public void onFinish(String response) {
                        orderNotifyResult(true, response, orderId);
                        ResultInfo resultInfo = new ResultInfo();
                        // Starts as success and becomes -1 with the reply's msg only when a parsed
                        // code is non-zero. For example, {"code":3,"msg":"x"} gives -1 and x,
                        // while an unparseable reply stays 0.
                        resultInfo.code = 0;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            if (code != 0) {
                                resultInfo.code = -1;
                                resultInfo.msg = jsonObject.optString("msg");
                            }
                        } catch (JSONException e) {
                        }
                        resultInfoCallBack.onResultReceived(resultInfo);
                    }
                });
            }
        });
    }

    /**
     * Sends the advertising event with amount, then the auth code, and settles orderID as a live
     * purchase.
     */
    public static void apiCurrentMCNotify(final String orderID, final String authCode, final String amount) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //广告平台SDK回调通知
                AdvertSdkObserverApi.getInstance().notifyAdvertReport(GameSdkImpl.getInstance().mApplicationContext, AdvertStatusEnum.SDK_PAY_FINISH, amount);
                //MyCard支付完成回调
                ApiClient.getInstance().apiMyCardPayNotify(orderID, authCode, new ApiCallBack() {
                    @Override
                    public void onFinish(String response) {
                        orderNotifyResult(true, response, orderID);
                    }
                });
            }
        });
    }

    public static void apiRustoreNotify(final String orderId, final String purchaseToken, final String amount) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //广告平台SDK回调通知
                AdvertSdkObserverApi.getInstance().notifyAdvertReport(GameSdkImpl.getInstance().mApplicationContext, AdvertStatusEnum.SDK_PAY_FINISH, amount);
                //Rustore支付完成回调
                ApiClient.getInstance().apiRustorePay(orderId, purchaseToken, new ApiCallBack() {
                    @Override
                    public void onFinish(String response) {
                        orderNotifyResult(true, response, orderId);
                    }
                });
            }
        });
    }

    /**
     * The reply handler is empty, so this removes no stored order and gives no game callback or
     * advertising event.
     */
    public static void apiQooNotify(final String data, final String sign, final String contentType) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //Qoo支付完成回调
                ApiClient.getInstance().apiQooPay(data, sign, contentType, new ApiCallBack() {
                    @Override
                    public void onFinish(String response) {
                    }
                });
            }
        });
    }

    /**
     * Settles by paymentId and sends no advertising event.
     */
    public static void apiPaypalNotify(final String paymentId, final String token) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //PayPal支付完成回调
                ApiClient.getInstance().apiPaypalPay(paymentId, token, new ApiCallBack() {
                    @Override
                    public void onFinish(String response) {
                        orderNotifyResult(true, response, paymentId);
                    }
                });
            }
        });
    }

    /**
     * As in apiQooNotify, the reply is ignored.
     */
    public static void apiLandieNotify(final String orderId, final String token) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //Landie支付完成回调
                ApiClient.getInstance().apiLandiePay(orderId, token, new ApiCallBack() {
                    @Override
                    public void onFinish(String response) {
                    }
                });
            }
        });
    }

    /**
     * An empty reply returns at once and leaves any stored entry for a later replay. Code 0, or a
     * missing code because optInt defaults to 0, is success: a live purchase (isNotify) calls
     * onPayCallBack, then the entry is deleted. A non-zero code or an unparseable reply is
     * failure: a live purchase shows msg, reports false and keeps the entry, while a replay
     * deletes it.
     */
    public static void orderNotifyResult(boolean isNotify, String response, String orderId) {
        FLogger.d("orderNotifyResult:" + response);
        if (TextUtils.isEmpty(response)) {
            return;
        }
        boolean isSuccess = false;
        String errorMsg = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optInt("code");
            if (code == 0) {
                isSuccess = true;
            } else {
                errorMsg = jsonObject.optString("msg");
            }
        } catch (JSONException e) {
        }
        if (isSuccess) {
            if (isNotify) {
                GameSdkImpl.getInstance().onPayCallBack(isSuccess, InnerOrderInfo.getInstance());
            }
            deleteOrder(GameSdkImpl.getInstance().mApplicationContext, orderId);
        } else {
            if (isNotify) {
                //失败的才会提示
                Utils.ToastUtil.show(errorMsg);
                GameSdkImpl.getInstance().mSdkCallback.onPayFinished(isSuccess, InnerOrderInfo.getInstance());
                GameSdkImpl.getInstance().payResult(isSuccess);
            } else {
                deleteOrder(GameSdkImpl.getInstance().mApplicationContext, orderId);
            }
        }
    }
}
