/*
 * Runs in-app purchases through the Play Billing library and settles every purchase it sees.
 * startGoogle builds the shared BillingClient on the SDK activity and connects. launchBillingFlow
 * looks up the product's SkuDetails and opens the purchase sheet. Purchases arriving through the
 * update listener or through queryPurchases go to consumeProduct, which notifies the server
 * through IapManager and then consumes them. When the client is not connected,
 * reStartConnectionGoogle reconnects and posts a message to the main-thread handler, which replays
 * the deferred call. The order id and product id of the last launched flow are saved in the
 * "googleOrder" preferences so consumeProduct can fill fields a Purchase lacks.
 */
package com.cybenia.thirdsdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.cybenia.api.ApiCallBack;
import com.cybenia.api.ApiClient;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.common.util.futils.Logger;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.user.AldUserInitData;
import com.cybenia.user.iap.IapManager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class GooglePay {
    /**
     * Static client shared through the singleton. It stays null until startGoogle runs, so
     * launchBillingFlow and onResume return early before then. Each startGoogle call that finds it
     * not connected replaces it with a new client.
     */
    private static BillingClient billingClient;

    //谷歌支付
    private static final int LAUNCH_BILLING_FLOW = 1;
    /**
     * Message.what codes for the handler. LAUNCH_BILLING_FLOW (1) carries the three launch
     * arguments as a List in msg.obj. QUERY_PURCHASES (2) carries no payload.
     */
    private static final int QUERY_PURCHASES = 2;

    /**
     * Private so the holder class below creates the only instance.
     */
    private GooglePay() {

    }

    public static GooglePay getInstance() {
        return GooglePay.Instance.instance;
    }

    /**
     * Holder idiom: the JVM creates the instance once, on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static class Instance {
        private static final GooglePay instance = new GooglePay();
    }

    /**
     * Main-looper handler that replays calls postponed until a reconnection finishes, so they run
     * on the UI thread. onDestroy sets it to null.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LAUNCH_BILLING_FLOW:
                    // The list order is orderId, price, productId, the order in which
                    // launchBillingFlow passes them to reStartConnectionGoogle.
                    List<String> list = (List) msg.obj;
                    launchBillingFlow(list.get(0), list.get(1), list.get(2));
                    break;
                case QUERY_PURCHASES:
                    queryPurchases();
                    break;
            }
        }
    };

    /**
     * 谷歌支付 初始化
     */
    public void startGoogle() {
        // An already connected client is kept as is, so repeated calls do not open a second
        // connection.
        if (null != billingClient && billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED) {
            return;
        }

        // Receives the outcome of every launched purchase flow on this client.
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {

            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                Logger.d("billingResult.getResponseCode():" + billingResult.getResponseCode() + " billingResult .getDebugMessage():" + billingResult.getDebugMessage());
                switch (billingResult.getResponseCode()) {
                    // On success each returned purchase is consumed and reported with its first
                    // SKU. Consuming lets the same consumable product be bought again.
                    case BillingClient.BillingResponseCode.OK:
                        //交易成功
                        for (Purchase purchase : purchases) {
                            //交易后的商品，需要消费
                            consumeProduct(purchase);
                            //核对信息
                            ApiClient.getInstance().apiReportWX(
                                    "oversea_sdk_google",//标注是哪里上报的埋点
                                    "BillingClient.BillingResponseCode.OK",//描述这次上报的作用
                                    purchase.getSkus().get(0),//上报信息
                                    "consume",//标注不同的步骤
                                    new ApiCallBack() {
                                        @Override
                                        public void onFinish(String result) {
                                            Log.d("google---result", result);
                                        }
                                    });
                        }
                        break;
                    // A cancelled flow changes nothing and shows nothing.
                    case BillingClient.BillingResponseCode.USER_CANCELED:
                        //用户取消
                        break;
                    // An owned but unconsumed item blocks a new purchase of the same SKU, so the
                    // listed purchases are consumed again and reported.
                    case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                        for (Purchase purchase : purchases) {
                            consumeProduct(purchase);
                            //核对信息
                            ApiClient.getInstance().apiReportWX(
                                    "oversea_sdk_google",//标注是哪里上报的埋点
                                    "BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED",//描述这次上报的作用
                                    purchase.getSkus().get(0),//上报信息
                                    "consume",//标注不同的步骤
                                    new ApiCallBack() {
                                        @Override
                                        public void onFinish(String result) {
                                            Log.d("google---result", result);
                                        }
                                    });
                        }
                        break;
                    // Every other response code is shown to the player only as the library's debug
                    // message in a toast.
                    default:
                        Utils.ToastUtil.show(billingResult.getDebugMessage());
                }
            }
        };

        // enablePendingPurchases must be set before build() in this library, or the builder
        // rejects the client. Purchase results go to the listener above.
        billingClient = BillingClient.newBuilder(GameSdkImpl.getInstance().mActivity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        // A disconnect is ignored here; later calls reconnect through reStartConnectionGoogle or
        // querySkuDetails.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                //Setup成功
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    return;
                }
                // After a successful setup, purchases left unconsumed from earlier sessions are
                // looked up and settled.
                queryPurchases();
            }
        });
    }

    /**
     * Public purchase entry point. Without a client it returns silently. When not connected it
     * reconnects and replays this call through the handler.
     */
    public void launchBillingFlow(String orderId, String price, String productId) {
        if (null == billingClient) return;

        if (billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED) {
            querySkuPurchaseAndLaunchBillingFlow(orderId, price, productId);
        } else {
            //重新链接
            reStartConnectionGoogle(LAUNCH_BILLING_FLOW, orderId, price, productId);
        }
    }

    private void querySkuPurchaseAndLaunchBillingFlow(String orderId, String price, String productId) {
        Logger.d("querySkuPurchaseAndLaunchBillingFlow()");
        // Only the one requested product is queried, so skuDetailsList holds at most that product.
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        Logger.d("google pay productId : " + productId);
        querySkuDetails(skuList, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                Logger.d("querySkuPurchase() " + billingResult.getResponseCode());
                Logger.d("getDebugMessage() " + billingResult.getDebugMessage());

                // On a non-OK lookup no flow is launched and no caller is told.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    return;
                }
                for (SkuDetails skuDetails : skuDetailsList) {
                    FLogger.d("购买时的商品：" + skuDetails.toString());
                }
                // Uses the first returned SkuDetails. The session id goes into the account id and
                // orderId into the profile id. consumeProduct later reads the profile id back as
                // the order id.
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetailsList.get(0))
                        .setObfuscatedAccountId(String.valueOf(AldUserInitData.getInstance().mSession.sessionId))
                        .setObfuscatedProfileId(orderId)
                        .build();
                Activity activity = GameSdkImpl.getInstance().mActivity;
                // Saved before the flow is launched, so a purchase that returns without a profile
                // id can still be matched to this order. Each launch overwrites the previous
                // values.
                SharedPreferences sharedPreferences = activity.getSharedPreferences("googleOrder", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("orderId", orderId);
                editor.putString("productId", productId);
                editor.apply();
                // The flow opens only when both price and orderId are non-empty. Otherwise the
                // preferences are already written but no sheet appears.
                if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(orderId)) {
                    FLogger.d("谷歌弹窗启动：" + billingClient.launchBillingFlow(GameSdkImpl.getInstance().mActivity, billingFlowParams).getResponseCode() + "  透传订单：" + orderId);
                }
            }
        });
    }

    /**
     * If the client is not connected, it reconnects first and queries inside the setup callback.
     * When setup fails, the listener is never called.
     */
    public void querySkuDetails(final List<String> skuList, final SkuDetailsResponseListener listener) {
        if (billingClient.getConnectionState() != BillingClient.ConnectionState.CONNECTED) {
            FLogger.d("ald sdk querySkuDetails error:" + billingClient.getConnectionState());
            billingClient.startConnection(new BillingClientStateListener() {

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    FLogger.d("google billingClient.startConnection google startConnection：" + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        return;
                    }

                    SkuDetailsParams.Builder skuDetailsBuilderParams = SkuDetailsParams.newBuilder();
                    skuDetailsBuilderParams.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

                    billingClient.querySkuDetailsAsync(skuDetailsBuilderParams.build(), listener);
                }

                @Override
                public void onBillingServiceDisconnected() {
                    FLogger.d("google billingClient.onBillingServiceDisconnected");
                }
            });
            return;
        }

        //查寻具体商品
        SkuDetailsParams.Builder skuDetailsBuilderParams = SkuDetailsParams.newBuilder();
        skuDetailsBuilderParams.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        billingClient.querySkuDetailsAsync(skuDetailsBuilderParams.build(), listener);
    }

    /**
     * 消费产品
     */
    private void consumeProduct(Purchase purchase) {
        FLogger.d("consumeProduct()");
        Activity activity = GameSdkImpl.getInstance().mActivity;
        SharedPreferences sharedPreferences = activity.getSharedPreferences("googleOrder", Context.MODE_PRIVATE);
        String accountId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
        String googleProductId = purchase.getSkus().get(0);
        String token = purchase.getPurchaseToken();
        // Report payload joined with "||". For example, profile id "ORD1", SKU "coins_100", token
        // "t" and package "p" give "ORD1||coins_100||t||p".
        String sendMsg = accountId + "||" + googleProductId + "||" + token + "||" + purchase.getPackageName();
        ApiClient.getInstance().apiReportWX(
                "oversea_sdk_google",
                "pay_ConsumeOwnedPurchases",
                sendMsg,
                "consume-success",
                new ApiCallBack() {
                    @Override
                    public void onFinish(String result) {
                        Log.d("google---result", result);
                    }
                });
        // 缺失的信息用发起支付时保存的数据补全
        if (TextUtils.isEmpty(accountId)) {
            accountId = sharedPreferences.getString("orderId", "");
        }
        if (TextUtils.isEmpty(googleProductId)) {
            googleProductId = sharedPreferences.getString("productId", "");
        }
        if (TextUtils.isEmpty(token)) {
            token = sharedPreferences.getString("purchaseToken", "");
        }
        // Non-purchased states, such as pending, are reported and left unconsumed. They show up
        // again in a later queryPurchases and are retried then.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            ApiClient.getInstance().apiReportWX(
                    "oversea_sdk_google",
                    "pay_if_PURCHASED",
                    sendMsg,
                    "consume-success",
                    new ApiCallBack() {
                        @Override
                        public void onFinish(String result) {
                            Log.d("google---result", result);
                        }
                    });
            return;
        }
        //补单。
        IapManager.apiCurrentGoogleNotify(accountId, purchase.getPackageName(), googleProductId, token);
        //进行消耗品操作
        //发送商品信息，进行消耗操作
        final ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();


        final ConsumeResponseListener listener =
                new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        FLogger.d("谷歌消耗商品 结果回调 " + billingResult.getResponseCode() + " msg:" + billingResult.getDebugMessage() + " 线程：" + Looper.myLooper());
                        ApiClient.getInstance().apiReportWX(
                                "oversea_sdk_google",
                                "pay_consumeResponseListener",
                                sendMsg+"|| billingResult.getResponseCode():"+billingResult.getResponseCode(),
                                "consume-success",
                                new ApiCallBack() {
                                    @Override
                                    public void onFinish(String result) {
                                        Log.d("google---result", result);
                                    }
                                });
                        // A failed consume is only reported and logged. The purchase stays
                        // unconsumed and is picked up by the next queryPurchases.
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            return;
                        }

                        FLogger.d("谷歌消耗商品成功" + purchaseToken + " purchase.getSkus().toString():" + purchase.getSkus().get(0).toString());
                    }

                };

        billingClient.consumeAsync(consumeParams, listener);
    }


    /**
     * Does nothing when already connected. Otherwise it reconnects and, on success, posts type to
     * the handler with the varargs copied into a List for LAUNCH_BILLING_FLOW.
     */
    private void reStartConnectionGoogle(int type, String... list) {
        FLogger.d("reStartConnectionGoogle() " + type);
        if (billingClient.getConnectionState() != BillingClient.ConnectionState.CONNECTED) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    FLogger.d("google billingClient.startConnection google startConnection：" + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        // On setup failure a toast shows the localised
                        // "ald_check_google_play_tips" string plus the response code and debug
                        // message, and nothing is replayed.
                        Utils.ToastUtil.show(GameSdkImpl.getInstance().mApplicationContext, GameSdkImpl.getInstance().mApplicationContext.getString(Utils.ResUtil.getResId(GameSdkImpl.getInstance().mApplicationContext, "string", "ald_check_google_play_tips")) + "\ncode:" + billingResult.getResponseCode() + ",msg:" + billingResult.getDebugMessage());
                        return;
                    }
                    // Posting through the handler moves the replayed call from the setup callback
                    // onto the main thread.
                    Message message = new Message();
                    message.what = type;
                    if (type == LAUNCH_BILLING_FLOW) {
                        List<String> list1 = new ArrayList<>();
                        for (String s : list) {
                            list1.add(s);
                        }
                        message.obj = list1;
                    }
                    handler.sendMessage(message);
                }

                @Override
                public void onBillingServiceDisconnected() {
                    FLogger.d("google billingClient.onBillingServiceDisconnected");
                }
            });
        }
    }

    /**
     * 查询未消耗的商品，在连接建立后和onResume中调用。
     * 用于处理掉单或者继续消耗还没有处理好的订单
     */
    private void queryPurchases() {
        // Lists owned INAPP purchases and settles each one. It runs after setup and from onResume
        // to recover purchases whose consume or notification did not complete.
        FLogger.d("queryPurchases()");

        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                FLogger.d("queryPurchases()-->onQueryPurchasesResponse:Message=" + billingResult.getDebugMessage() + " code=" + billingResult.getResponseCode());
                // On a non-OK query nothing is settled until the next call.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    return;
                }
                FLogger.d("queryPurchases()-->onQueryPurchasesResponse-->谷歌查询到需要补单单号数量:" + String.valueOf(list.size()));
                // Each purchase is consumed first, then reported with its first SKU.
                for (Purchase purchase : list) {
                    //将购买的商品进行消耗处理
                    consumeProduct(purchase);
                    ApiClient.getInstance().apiReportWX(
                            "oversea_sdk_google",
                            "queryPurchases",
                            purchase.getSkus().get(0),
                            "consume",
                            new ApiCallBack() {
                                @Override
                                public void onFinish(String result) {
                                    Log.d("google---result", result);
                                }
                            });
                }
            }
        });
    }

    /**
     * Activity.onResume调用
     */
    public void onResume() {
        // Called from Activity.onResume. It returns before startGoogle has created a client.
        if (null == billingClient) return;
        // A connection already in progress is left alone, because its setup callback will query
        // purchases.
        if (billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTING) return;
        // When disconnected, it reconnects and then queries through the handler message.
        if (billingClient.getConnectionState() != BillingClient.ConnectionState.CONNECTED) {
            reStartConnectionGoogle(QUERY_PURCHASES);
            return;
        }
        queryPurchases();
    }

    /**
     * Activity.onDestory调用
     */
    public void onDestroy() {
        // Called from Activity.onDestroy to end the billing connection.
        if (null != billingClient) {
            //结束链接
            billingClient.endConnection();
        }
        if (null != handler) {
            // Drops pending replay messages so no deferred launch or query runs after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
