/*
 * Runs one purchase through the RuStore billing client held in AldSPApplication.billingClient.
 * onCreate reads the requested product id and USD amount from the intent extras and starts
 * getPurchases to settle purchases left from earlier sessions. In parallel it checks whether
 * purchases are available. If they are, it loads the server's product id list, requests those
 * products, and then purchases the requested id. handlePaymentResult routes the outcome: success
 * stores the token and purchase id on Ald331SDK, reports success, posts to the server and
 * confirms; cancel and failure delete the purchase and report failure. Each failure path shown,
 * except a JSONException while parsing the product list, reports through mPaymentCallback and
 * finishes the activity.
 */
package com.cybenia.thirdsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cybenia.api.ApiCallBack;
import com.cybenia.api.ApiClient;
import com.cybenia.common.module.advert.AdvertSdkObserverApi;
import com.cybenia.common.module.advert.conts.AdvertStatusEnum;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.common.util.futils.Logger;
import com.cybenia.sdk.AldSPApplication;
import com.cybenia.sdk.GameSdkImpl;

import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.rustore.sdk.billingclient.RuStoreBillingClient;
import ru.rustore.sdk.billingclient.model.purchase.PaymentResult;
import ru.rustore.sdk.billingclient.model.purchase.Purchase;
import ru.rustore.sdk.billingclient.model.purchase.PurchaseState;
import ru.rustore.sdk.billingclient.provider.BillingClientThemeProvider;
import ru.rustore.sdk.billingclient.usecase.PurchasesUseCase;
import ru.rustore.sdk.billingclient.utils.pub.RuStoreBillingClientExtKt;
import ru.rustore.sdk.core.exception.RuStoreException;
import ru.rustore.sdk.core.feature.model.FeatureAvailabilityResult;

public class PayRustoreActivity extends Activity {

    /**
     * Purchase operations of the shared billing client, set in onCreate before any purchase call
     * below.
     */
    PurchasesUseCase purchasesUseCase;
    final String deeplinkScheme;

    final String consoleApplicationId;
    final BillingClientThemeProvider themeProvider;

    final boolean debugLogs ;
    /**
     * Read from the "channel_product_id" extra. It is the product bought in purchaseProduct,
     * whatever the server list holds.
     */
    String channelProductId;
    /**
     * Read from the "amount_usd" extra and passed to the advert report once a purchase is
     * confirmed.
     */
    String amount_usd;

    public PayRustoreActivity() {
        this.consoleApplicationId = "";
        this.deeplinkScheme = "";
        this.themeProvider = null;
        this.debugLogs =true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The launching intent must carry extras; getString is called on the bundle without a null
        // check.
        Bundle bundle = intent.getExtras();
        channelProductId = bundle.getString("channel_product_id");
        amount_usd = bundle.getString("amount_usd");


        if (savedInstanceState == null) {
            // Logged only on a fresh creation, not on re-creation from saved state.
            Logger.d("rustore---pay---onCreate---savedInstanceState == null", AldSPApplication.billingClient.toString());
        }
        purchasesUseCase = AldSPApplication.billingClient.getPurchases();
        // getPurchases and checkPurchasePower are both asynchronous, so settling old purchases and
        // the new purchase flow run side by side.
        getPurchases();
        checkPurchasePower();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New intents are forwarded to the billing client so it receives intents that reach this
        // running activity.
        AldSPApplication.billingClient.onNewIntent(intent);
    }

    private void checkPurchasePower() {
        // The product list is loaded only on Available. Unavailable or a failed check reports a
        // fixed failure string and closes the activity.
        RuStoreBillingClientExtKt.checkPurchasesAvailability(RuStoreBillingClient.Companion, PayRustoreActivity.this)
                .addOnSuccessListener((FeatureAvailabilityResult result) -> {
                    if (result instanceof FeatureAvailabilityResult.Available) {
                        getProductsList();
                        FLogger.d("rustore---pay---checkPurchasePower---available", "available");
                    } else {
                        // The cause is only logged; the callback receives a fixed string without
                        // it.
                        RuStoreException cause = ((FeatureAvailabilityResult.Unavailable) result).getCause();
                        Ald331SDK.getInstance().mPaymentCallback.onPayFailed("checkPurchasePower---exception");
                        FLogger.d("rustore---pay---checkPurchasePower---exception" + cause + " ");
                        finish();
                    }
                }).addOnFailureListener((Throwable throwable) -> {
                    Ald331SDK.getInstance().mPaymentCallback.onPayFailed("checkPurchasePower---error");
                    FLogger.d("rustore---pay---checkPurchasePower---error", String.valueOf(throwable));
                    finish();
                });
    }




    // getProductsList
    private void getProductsList() {
        // Collects the product_id value of each object in the server response.
        final JSONArray rustoreProductsList = new JSONArray();
        ApiClient.getInstance().getProductIdList(new ApiCallBack() {
            @Override
            public void onFinish(String result) {
                try {
                    // The response is decrypted and parsed as a JSON array of objects. optString
                    // turns a missing product_id into "".
                    String productIdListResult = ApiClient.getInstance().decryptResponseResult(result);
                    JSONArray jsonArray = new JSONArray(productIdListResult);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);// 获取每个JSONObject对象
                        String productId = jsonObject.optString("product_id");// 获取productId字段的值
                        rustoreProductsList.put(productId);// 添加到productId到新数组中
                    }
                    // 打印新数组的内容
                    String productlist = rustoreProductsList.toString()
                            .replace("[", "")
                            .replace("]", "")
                            .replace("\"", "");
                    FLogger.d("rustore---productlist", productlist);
                    // Arrays.asList wraps the joined string as the one element of the requested
                    // list.
                    AldSPApplication.billingClient.getProducts().getProducts(Arrays.asList(productlist))
                            .addOnSuccessListener(products -> {
                                FLogger.d("rustore---products", products.toString());
                                // Any successful product response leads to purchasing
                                // channelProductId. The returned products are only logged.
                                purchaseProduct(channelProductId);
                            }).addOnFailureListener((Throwable throwable) -> {
                                Ald331SDK.getInstance().mPaymentCallback.onPayFailed("rustore---productlist---error");
                                FLogger.d("rustore---productlist", "error " + String.valueOf(throwable));
                                finish();
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void purchaseProduct(String productId) {
        // Buys quantity 1 and passes Ald331SDK.orderId as the developer payload. getPurchases
        // later reads that payload back as the order id for apiRustorePay.
        purchasesUseCase.purchaseProduct(
                productId,// rustore商品ID
                null, // 保留为空
                1,
                Ald331SDK.getInstance().orderId) // 开发者可使用自己的订单号去绑定购买
                .addOnSuccessListener((PaymentResult result) -> {
                    handlePaymentResult(result, productId);
                }).addOnFailureListener((Throwable throwable) -> {
                    Ald331SDK.getInstance().mPaymentCallback.onPayFailed("rustore---pay---purchaseProduct---error");
                    FLogger.d("rustore---pay---purchaseProduct", "error " + String.valueOf(throwable));
                    finish();
                });
    }

    private void handlePaymentResult(PaymentResult result, String productId) {
        // On cancel, the purchase is deleted and the activity finishes once the deletion
        // completes, whether it succeeded or failed. The failure callback fires right away.
        if (result instanceof PaymentResult.Cancelled) {
            String purchaseId = ((PaymentResult.Cancelled) result).getPurchaseId();
            purchasesUseCase.deletePurchase(purchaseId).addOnCompletionListener((Throwable throwable) -> {
                finish();
            });
            Ald331SDK.getInstance().mPaymentCallback.onPayFailed("Cancelled");
            FLogger.d("rustore---pay---handlePaymentResult Cancelled");
        } else if (result instanceof PaymentResult.Success) {
            FLogger.d("rustore---pay---PurchaseId Success");
            FLogger.d("rustore---pay---handlePaymentResult: " + result);
            // confirmPurchase only starts the server call. The activity finishes immediately, and
            // confirmation completes later in callbacks.
            confirmPurchase(result);
            finish();
        } else if (result instanceof PaymentResult.Failure) {
            PaymentResult.Failure failureResult = (PaymentResult.Failure) result;
            String purchaseId = failureResult.getPurchaseId();
            FLogger.d("rustore---pay---purchase-confirmPurchaseerror "+failureResult.getErrorCode()+" "+"productId:"+failureResult.getProductId());
            // deletePurchase reports failure and finishes. Any other PaymentResult type is neither
            // reported nor finished here.
            deletePurchase(purchaseId);
        }
    }

    /**
     * Both the success and failure of the deletion report the same failure string and close the
     * activity.
     */
    public void deletePurchase(String purchaseId) {
   purchasesUseCase.deletePurchase(purchaseId)
        .addOnSuccessListener((Unit p1) -> {
           Ald331SDK.getInstance().mPaymentCallback.onPayFailed("rustore---pay---purchase-confirmPurchase-error");
           finish();
        })
        .addOnFailureListener((Throwable error) -> {
           Log.e("RuStoreBillingClient", "Error calling deletePurchase cause: " + String.valueOf(error));
           Ald331SDK.getInstance().mPaymentCallback.onPayFailed("rustore---pay---purchase-confirmPurchase-error");
           finish();
        });
    }

    public void confirmPurchase(PaymentResult result) {
        FLogger.d("rustore---pay---confirmPurchase");
        // handlePaymentResult calls this only with a Success result, which makes the casts hold.
        // onPaySuccess fires before the server call and before confirmation.
        Ald331SDK.getInstance().token = ((PaymentResult.Success) result).getSubscriptionToken();
        Ald331SDK.getInstance().rustorePurchaseId = ((PaymentResult.Success) result).getPurchaseId();
        Ald331SDK.getInstance().mPaymentCallback.onPaySuccess();
        ApiClient.getInstance().apiRustorePay(Ald331SDK.getInstance().orderId, Ald331SDK.getInstance().token, new ApiCallBack() {
            @Override
            public void onFinish(String result) {
                // Confirmation runs after apiRustorePay calls back, whatever its result string
                // contains.
                purchasesUseCase.confirmPurchase(Ald331SDK.getInstance().rustorePurchaseId)
                        .addOnSuccessListener((Unit p1) -> {
                            // purchase confirmed
                            AdvertSdkObserverApi.getInstance().notifyAdvertReport(GameSdkImpl.getInstance().mApplicationContext, AdvertStatusEnum.SDK_PAY_FINISH, amount_usd);
                            FLogger.d("rustore---pay---purchase-confirmPurchase success");
                        }).addOnFailureListener((Throwable error) -> {
                            // need to confirm again
                            FLogger.d("rustore---pay---purchase-confirmPurchase error " + String.valueOf(error));
                        });
            }
        });
    }

    /**
     * Settles purchases left from earlier sessions. It skips entries without an id and deletes
     * unpaid ones. For paid ones it posts their developer payload and token to the server, then
     * confirms.
     */
    private void getPurchases() {
        // Logs the task object returned by getPurchases, not the purchase list.
        FLogger.d("rustore---pay---getPurchases" + purchasesUseCase.getPurchases());
        purchasesUseCase.getPurchases().addOnSuccessListener((List<Purchase> purchases) -> {
                    for (Purchase purchase : purchases) {
                        FLogger.d("rustore---pay---getPurchases-purchase", purchase.toString());
                        // PAID -> confirm purchase
                        // CREATED, INVOICE_CREATED -> delete purchase
                        if (purchase.getPurchaseId() == null) {
                            continue;
                        } else if (purchase.getPurchaseState() == null) {
                            // A purchase with a null state is only logged and left untouched.
                            Log.e("HOHOHO", "PurchaseState is null");
                        } else if (purchase.getPurchaseState() == PurchaseState.CREATED || purchase.getPurchaseState() == PurchaseState.INVOICE_CREATED) {
                            FLogger.d("rustore---pay---purchasesUseCas", "");
                            // The deletion result is not awaited or checked.
                            purchasesUseCase.deletePurchase(purchase.getPurchaseId());
                        } else if (purchase.getPurchaseState() == PurchaseState.PAID) {
                            //提交订单
                            FLogger.d("rustore---pay---token" + purchase.getSubscriptionToken());
                            FLogger.d("rustore---pay---PurchaseId" + purchase.getPurchaseId());
                            // The developer payload is the order id passed at purchase time. A
                            // failed confirmation is only logged, so the purchase stays PAID and
                            // is retried on the next getPurchases.
                            ApiClient.getInstance().apiRustorePay(purchase.getDeveloperPayload(), purchase.getSubscriptionToken(), new ApiCallBack() {
                                @Override
                                public void onFinish(String result) {
                                    purchasesUseCase.confirmPurchase(purchase.getPurchaseId())
                                            .addOnSuccessListener((Unit p1) -> {
                                                // purchase confirmed
                                                AdvertSdkObserverApi.getInstance().notifyAdvertReport(GameSdkImpl.getInstance().mApplicationContext, AdvertStatusEnum.SDK_PAY_FINISH, amount_usd);
                                                FLogger.d("rustore---pay---purchase-confirmPurchase success");
                                            }).addOnFailureListener((Throwable error) -> {
                                                // need to confirm again
                                                FLogger.d("rustore---pay---purchase-confirmPurchase error " + String.valueOf(error));
                                            });
                                }
                            });
                        }
                    }
        });
    }

    /**
     * Overridden with an empty body, so activity results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
