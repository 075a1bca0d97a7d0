/*
 * Routes third-party store payments and store-page links for a channel build. pay parses the JSON
 * payData according to payType and stores the parsed values in instance fields. It then hands them
 * to XiaomiPay, SamsungPay or PayRustoreActivity, after first replacing mPaymentCallback with a
 * callback that turns a later success or failure into a ResultInfo for the caller. That callback
 * reads the fields when it fires, so its result reflects what token, payCode and orderId hold at
 * that moment. init prepares XiaomiPay only on channel 344, and the lifecycle hooks do nothing.
 */
package com.cybenia.thirdsdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cybenia.common.model.ResultInfo;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.device.ManifestUtils;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.common.util.futils.Logger;
import com.cybenia.user.distribute.IAldThird;
import com.cybenia.user.distribute.IResultInfoCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance: getInstance creates it on the first call and returns the same object
 * afterwards, so field values carry over from one pay call to the next.
 */
public class Ald331SDK implements IAldThird {
    private static Ald331SDK sdk=null;
    public static Ald331SDK getInstance() {
        if (sdk==null){
            sdk=new Ald331SDK();
        }
        return sdk;
    }

    private Ald331SDK() {
    }
    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void init(Activity activity) {
        // The channel id is compared as an exact string, so only "344" triggers XiaomiPay setup
        // and any other channel leaves XiaomiPay uninitialised here.
        if (Utils.ConfigUtil.getChannelId(activity).equals("344")) {
            Logger.d("xiaomiPay---初始化");
            XiaomiPay.getInstance().init(activity);
        }

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }
    public String getSDKName() {
        return "IAldThird";
    }

    @Override
    public boolean exist() {
        return true;
    }

    @Override
    public void goAsodesk(Activity activity) {
        // Opens this app's page in RuStore; where RuStore is missing, nothing opens.
        try {
            Uri uri = Uri.parse("rustore://apps.rustore.ru/app/" + ManifestUtils.getPackageName(activity));
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {

    }
    /**
     * Holds only the callback built by the most recent pay call, because each pay replaces it.
     */
    public PaymentCallback mPaymentCallback;
    String orderId;
    String amount_usd;
    String channelProductId;
    /**
     * Read by the success callback as the store token but not assigned in this class, so success
     * reports whatever value the field holds at that time.
     */
    String token;
    String userId;
    String rustorePurchaseId;
    String payCode;
    boolean isCheck = true;

    @Override
    public void pay(final Activity activity, String payType, String payData, final IResultInfoCallBack callBack) {
        // The callback captures payType from this call, so the keys in the success payload follow
        // the type this payment was started with.
        mPaymentCallback = new PaymentCallback() {
            @Override
            public void onPaySuccess() {
                JSONObject object = new JSONObject();
                // Only the key name differs per store. For example, payType "rustore" with token
                // "t1" yields {"rustore_token":"t1"}, "my_card" reports pay_code and order_id
                // instead, and an unlisted type yields "{}".
                switch (payType){
                    case "xiaomi":
                        try {
                            object.put("xiaomi_token",token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "rustore":
                         try {
                            object.put("rustore_token",token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "samsung":
                        try {
                            object.put("samsung_token",token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "my_card":
                        try {
                            object.put("pay_code",payCode);
                            object.put("order_id",orderId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                ResultInfo resultInfo = new ResultInfo();
                // Code 0 marks success and -1 marks failure, matching the failure branch below,
                // and data carries the JSON string built above.
                resultInfo.code = 0;
                resultInfo.data = object.toString();
                callBack.onResultReceived(resultInfo);
            }

            @Override
            public void onPayFailed(String error) {
                ResultInfo resultInfo = new ResultInfo();
                resultInfo.code = -1;
                resultInfo.msg = error;
                callBack.onResultReceived(resultInfo);
            }
        };

        // A null payType throws NullPointerException in this String switch, and an unlisted type
        // starts no payment and never triggers the callback.
        switch (payType){
            case "xiaomi":
                FLogger.d("XIAOMI_PAY");
                try {
                    JSONObject jsonObject = new JSONObject(payData);
                    // optString returns an empty string for a missing key, so checkProduct may
                    // receive "" rather than null.
                    channelProductId = jsonObject.optString("channel_product_id");
                    userId = jsonObject.optString("user_id");
                    orderId = jsonObject.optString("order_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                XiaomiPay.getInstance().checkProduct(activity,channelProductId,userId,orderId);
                break;
            case "samsung":
                FLogger.d("SAMSUNGPAY_PAY");
                try {
                    JSONObject jsonObject = new JSONObject(payData);
                    channelProductId = jsonObject.optString("channel_product_id");
                    // The Samsung payload uses the key "userId", unlike "user_id" for Xiaomi, and
                    // the parsed userId is not passed to SamsungPay.checkProduct.
                    userId = jsonObject.optString("userId");
                    orderId = jsonObject.optString("order_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SamsungPay.getInstance(activity).checkProduct(activity,channelProductId,orderId);
                break;
            case "rustore":
                try {
                    JSONObject jsonObject = new JSONObject(payData);
                    channelProductId = jsonObject.optString("channel_product_id");
                    orderId = jsonObject.optString("order_id");
                    // amount_pay is forwarded to PayRustoreActivity under the extra name
                    // amount_usd, while order_id is kept in the field but not put in the intent.
                    amount_usd = jsonObject.optString("amount_pay");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                FLogger.d("RUSTORE_PAY");
                Intent intent = new Intent(activity, PayRustoreActivity.class);
                intent.putExtra("channel_product_id",channelProductId);
                intent.putExtra("amount_usd",amount_usd);
                activity.startActivity(intent);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, IResultInfoCallBack callBack) {
    }
}
