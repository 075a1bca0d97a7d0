/*
 * Runs a Xiaomi billing purchase for one product and reports it to the game's server through
 * ApiClient. init must run first: it builds the BillingClient with purchasesUpdatedListener and
 * starts the connection. Until the client reports ready, checkProduct and pay do nothing.
 * checkProduct stores the product and order ids in fields, queries the SKU and calls pay for each
 * detail returned. The billing outcome comes back to purchasesUpdatedListener, which consumes the
 * first purchase and sends its token and order id together with the stored ids. Because the ids
 * live in singleton fields, a second checkProduct made before a purchase finishes replaces them.
 */
package com.cybenia.thirdsdk;

import android.app.Activity;

import com.cybenia.api.ApiCallBack;
import com.cybenia.api.ApiClient;
import com.cybenia.common.util.futils.Logger;
import com.xiaomi.billingclient.api.BillingClient;
import com.xiaomi.billingclient.api.BillingClientStateListener;
import com.xiaomi.billingclient.api.BillingFlowParams;
import com.xiaomi.billingclient.api.BillingResult;
import com.xiaomi.billingclient.api.Purchase;
import com.xiaomi.billingclient.api.PurchasesUpdatedListener;
import com.xiaomi.billingclient.api.SkuDetails;
import com.xiaomi.billingclient.api.SkuDetailsParams;
import com.xiaomi.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class XiaomiPay {
    /**
     * Lazy singleton with no locking.
     */
    private static XiaomiPay sdk;

    private BillingClient billingClient;
    /**
     * Written by the SKU query callback and read by pay, so pay only has a product to buy after a
     * successful query.
     */
    private SkuDetails skuDetails;
    //支付类型必传参数，商品id
    String productId;
    //支付类型必传参数，游戏的支付单号
    String orderId;
    /**
     * Replaced as a whole by the list from the latest successful purchase update.
     */
    List<Purchase> purchasesList = new ArrayList<>();
    String xiaomiPayToken;
    String xiaomiPayOrderId;

    public static XiaomiPay getInstance() {
        if (sdk == null) {
            sdk = new XiaomiPay();
        }
        return sdk;
    }

    /**
     * Receives the outcome of every billing flow launched in pay.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
            Logger.d("支付初始化BillingClient", "xiaomiPay");
            int code = result.getResponseCode();
            Logger.d("onPurchasesUpdated.code = " + code, "xiaomiPay");
            // Only code 0 with a non-empty list does any work; code 10, code 1 and all other codes
            // just log.
            if (code == 10) {
                Logger.d("收银台启动", "xiaomiPay");
            } else if (code == 0) {
                Logger.d("支付成功", "xiaomiPay");
                if (purchases != null && purchases.size() > 0) {
                    // Only the first purchase is consumed and reported; any further entries stay
                    // in purchasesList and are not acted on.
                    purchasesList = purchases;
                    xiaomiPayToken = purchasesList.get(0).getPurchaseToken();
                    xiaomiPayOrderId = purchasesList.get(0).getOrderId();
                    onConsumePurchase(purchasesList.get(0).getPurchaseToken());
                    // orderId and productId are read from the fields when this callback runs, so
                    // they belong to the most recent checkProduct call. The report does not wait
                    // for the consume result.
                    ApiClient.getInstance().apiXiaomiPay(orderId, productId, xiaomiPayOrderId, xiaomiPayToken, new ApiCallBack() {
                        @Override
                        public void onFinish(String result) {
                            Logger.d("apiXiaomiPay---result:" + result, "xiaomiPay");
                        }
                    });
                }

            } else if (code == 1) {
                Logger.d("支付取消", "xiaomiPay");
            } else {
                Logger.d("小米支付-其他失败状态" + result.getDebugMessage(), "xiaomiPay");
            }
        }
    };

    private final BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {

        @Override
        public void onBillingServiceDisconnected() {
            Logger.d("小米支付服务已连接", "xiaomiPay");
        }

        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            Logger.d("Service.code : " + billingResult.getResponseCode() + "        msg : " + billingResult.getDebugMessage(), "xiaomiPay");
            // Details are logged only for code 0; a failure shows only in the line above, and
            // nothing retries the connection.
            if (billingResult.getResponseCode() == 0) {
                Logger.d("小米支付建立服务连接成功", "xiaomiPay");
                Logger.d("小米支付是否可用：" + billingClient.isReady(), "xiaomiPay");
                Logger.d("此版本小米支付是否支持订阅功能：" + billingClient.supportSubscription(), "xiaomiPay");
            }
        }
    };

    private boolean isBillingReady() {
        // False both before init has run and while the client is not ready.
        return (billingClient != null && billingClient.isReady());
    }

    private void onConsumePurchase(String xiaomiPayToken) {
        // The parameter shadows the field of the same name; the caller passes the first purchase's
        // token.
        billingClient.consumeAsync(xiaomiPayToken, (billingResult, s) -> {
            if (billingResult.getResponseCode() == 0) {
                // 处理消耗成功事件
                Logger.d("消耗确认成功，您可再次发起购买", "xiaomiPay");
            } else {
                // 处理消耗失败事件
                Logger.d("消耗失败", "xiaomiPay");
            }
        });
    }

    public void init(final Activity activity) {
        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .build();

        billingClient.startConnection(billingClientStateListener);
    }

    /**
     * If the client isn't ready, the method stores the ids and returns silently. userId is not
     * stored; it only travels on to pay.
     */
    public void checkProduct(final Activity activity,String channelProductId, String userId,String orderIdParam) {
        Logger.d("checkProduct:" + channelProductId, "xiaomiPay");
        Logger.d("userId:" + userId, "xiaomiPay");
        Logger.d("orderIdParam:" + orderIdParam, "xiaomiPay");
        productId = channelProductId;
        orderId = orderIdParam;
        if (isBillingReady()) {
            List<String> skuList = new ArrayList<>();
            //商品id
            skuList.add(productId);
            // 构建SkuDetailsParams的对象
            SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
            // Queries a single id as an in-app product type.
            paramsBuilder.setSkusList(skuList).setType("inapp");
            // 发送查询请求
            billingClient.querySkuDetailsAsync(paramsBuilder.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    //SKU 查询
                    if (billingResult.getResponseCode() == 0) {
                        if (skuDetailsList != null && skuDetailsList.size() > 0) {
                            // Each returned detail overwrites skuDetails and launches pay at once,
                            // so a list with two entries would start two billing flows.
                            for (int i = 0; i < skuDetailsList.size(); i++) {
                                skuDetails = skuDetailsList.get(i);
                                // Passes the orderId field, which was set equal to orderIdParam
                                // above.
                                pay(activity, userId, orderId);
                            }
                        } else {
                            Logger.d("SKU查询失败,list为0", "xiaomiPay");
                        }
                    }

                }
            });
        }
    }

    public void pay(final Activity activity, String userId, String orderIdParam) {
        if (isBillingReady()) {
            //订单支付
            BillingFlowParams params = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)//skuDetails
                    .setIsOfferPersonalized(true)
                    .setObfuscatedAccountId(userId)//userid
                    .setObfuscatedProfileId(orderIdParam)//游戏Order
                    .build();
            // The immediate result is only logged; the purchase outcome arrives later through
            // purchasesUpdatedListener.
            BillingResult result = billingClient.launchBillingFlow(activity, params);
            Logger.d("result = " + result.getResponseCode(), "xiaomiPay");
            Logger.d("result = " + result.getDebugMessage(), "xiaomiPay");
        } else {
            Logger.d("连接断开", "xiaomiPay");
        }
    }
}
