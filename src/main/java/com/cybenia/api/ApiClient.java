/*
 * Turns each SDK server operation into named form fields and sends them through one shared request
 * path. Public methods pass alternating name/value strings to post, which builds an ordered map
 * and the URL from the configured base. postUrl then encodes, sends and reads on a ThreadManager
 * worker, and posts the result back to the main looper. The apiPayNotify overload that takes a URL
 * skips the base and takes its fields from JSON text. decryptResponseResult unpacks a reply body
 * afterwards.
 */
package com.cybenia.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.cybenia.common.util.Utils;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.common.util.thread.ThreadManager;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.sdk.model.OrderInfo;
import com.cybenia.sdk.model.RoleData;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK server's API. Every call POSTs form fields to SDK_API_URL + "/" + path off the main thread
 * and hands the reply's body ("" on any I/O failure) to onFinish on the main thread.
 */
public class ApiClient {
    /**
     * Eager singleton with no fields of its own; each call carries all it needs.
     */
    private static final ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    /**
     * Reads a key from ald_config.properties, or "" when it is absent. The file is loaded once,
     * with GameSdkImpl's application context, so that context must be set if this is the first
     * config read in the process.
     */
    private static String config(String key) {
        return Utils.ConfigUtil.readConfigFromFile(GameSdkImpl.getInstance().mApplicationContext, key, "");
    }

    /**
     * fields alternate name and value, so their count must be even; an odd count throws
     * ArrayIndexOutOfBoundsException on the caller's thread before anything is sent. For example
     * ("mode", m, "open_id", o) becomes mode=m, open_id=o in call order, because the map is
     * linked; a repeated name keeps its first position but takes the later value.
     */
    private void post(String path, ApiCallBack callBack, String... fields) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            map.put(fields[i], fields[i + 1]);
        }
        // The base URL is read from SDK_API_URL on each call, and path may hold slashes, as in
        // order/create. Without that key the URL is just "/init" and the like, which new URL
        // rejects as malformed, so the callback gets "".
        postUrl(config("SDK_API_URL") + "/" + path, map, callBack);
    }

    private void postUrl(final String url, final Map<String, String> fields, final ApiCallBack callBack) {
        // Encoding, network I/O and logging all run on a pool thread, so a caller on the main
        // thread returns at once.
        ThreadManager.getInstance().execute(() -> {
            String response = "";
            try {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    // A null value is sent as an empty field, so name= still appears in the body.
                    String value = field.getValue() == null ? "" : field.getValue();
                    // Names and values are percent-encoded as UTF-8 and joined with &; for example
                    // role_name "A B&C" becomes role_name=A+B%26C.
                    body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // Connect and read are each limited to ten seconds; hitting either throws
                // SocketTimeoutException, which the catch turns into an empty reply.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The body is written and its stream closed before the reply is read.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                // For an HTTP status of 400 or above getInputStream throws, so error replies reach
                // the callback as "" rather than as their body.
                try (InputStream in = connection.getInputStream()) {
                    response = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                // Every failure, from a bad URL to a broken read, is only logged. response stays
                // "" because it is assigned only after the whole body has been read.
                FLogger.d("api " + url + " failed: " + e);
            }
            FLogger.d("api " + url + " -> " + response);
            // A null callback makes the call fire-and-forget, which is how the role reports below
            // use it.
            if (callBack != null) {
                // Copied to a final local because response is reassigned and so can't be captured
                // by the lambda.
                final String result = response;
                // A new main-looper Handler per call delivers onFinish on the UI thread, so
                // callbacks may touch views.
                new Handler(Looper.getMainLooper()).post(() -> callBack.onFinish(result));
            }
        });
    }

    /**
     * Init sends no fields, so its body is empty.
     */
    public void apiInit(ApiCallBack callBack) {
        post("init", callBack);
    }

    public void apiLogin(String mode, String openId, String token, ApiCallBack callBack) {
        post("login", callBack, "mode", mode, "open_id", openId, "token", token);
    }

    public void apiBindAccount(String uid, String mode, String openId, String token, ApiCallBack callBack) {
        post("bind", callBack, "uid", uid, "mode", mode, "open_id", openId, "token", token);
    }

    /**
     * orderInfo must be non-null. amount is sent as its String.valueOf text.
     */
    public void apiOrderCreate(String uid, OrderInfo orderInfo, String payChannel, ApiCallBack callBack) {
        post("order/create", callBack, "uid", uid, "server_id", orderInfo.getServerId(), "server_name", orderInfo.getServerName(),
                "role_id", orderInfo.getRoleId(), "role_name", orderInfo.getRoleName(), "role_level", orderInfo.getRoleLevel(),
                "product_id", orderInfo.getProducId(), "product_name", orderInfo.getProductName(), "product_desc", orderInfo.getProductDesc(),
                "amount", String.valueOf(orderInfo.getAmount()), "cp_order_id", orderInfo.getCpOrderId(),
                "callback_url", orderInfo.getCallbackURL(), "callback_info", orderInfo.getCallbackInfo(), "pay_channel", payChannel);
    }

    /**
     * Shared by the three role reports. With no callback, the server's reply is only logged.
     * roleData must be non-null.
     */
    private void role(String path, String uid, RoleData roleData) {
        post(path, null, "uid", uid, "role_id", roleData.getRoleId(), "role_name", roleData.getRoleName(), "role_level", roleData.getRoleLevel(),
                "server_id", roleData.getServerId(), "server_name", roleData.getServerName(), "balance", roleData.getBalance(), "vip_level", roleData.getVipLevel());
    }

    public void apiRoleCreate(String uid, RoleData roleData) {
        role("role/create", uid, roleData);
    }

    public void apiRoleLogin(String uid, RoleData roleData) {
        role("role/login", uid, roleData);
    }

    public void apiRoleLevel(String uid, RoleData roleData) {
        role("role/level", uid, roleData);
    }

    public void apiReportWX(String tag, String desc, String info, String step, ApiCallBack callBack) {
        post("report", callBack, "tag", tag, "desc", desc, "info", info, "step", step);
    }

    public void getProductIdList(ApiCallBack callBack) {
        post("products", callBack);
    }

    public void apiGooglePayNotify(String orderId, String packageName, String productId, String purchaseToken, String clientId, String amount, ApiCallBack callBack) {
        post("pay/google", callBack, "order_id", orderId, "package_name", packageName, "product_id", productId, "purchase_token", purchaseToken, "client_id", clientId, "amount", amount);
    }

    public void apiXiaomiPay(String orderId, String productId, String xiaomiOrderId, String token, ApiCallBack callBack) {
        post("pay/xiaomi", callBack, "order_id", orderId, "product_id", productId, "xiaomi_order_id", xiaomiOrderId, "token", token);
    }

    public void apiSamsungPay(String orderId, String purchaseId, ApiCallBack callBack) {
        post("pay/samsung", callBack, "order_id", orderId, "purchase_id", purchaseId);
    }

    public void apiRustorePay(String orderId, String token, ApiCallBack callBack) {
        post("pay/rustore", callBack, "order_id", orderId, "token", token);
    }

    public void apiHuaweiPay(String orderId, String amount, String purchaseData, String signature, ApiCallBack callBack) {
        post("pay/huawei", callBack, "order_id", orderId, "amount", amount, "purchase_data", purchaseData, "signature", signature);
    }

    public void apiMyCardPayNotify(String orderId, String authCode, ApiCallBack callBack) {
        post("pay/mycard", callBack, "order_id", orderId, "auth_code", authCode);
    }

    public void apiQooPay(String data, String sign, String contentType, ApiCallBack callBack) {
        post("pay/qoo", callBack, "data", data, "sign", sign, "content_type", contentType);
    }

    /**
     * paymentId goes out under the order_id name.
     */
    public void apiPaypalPay(String paymentId, String token, ApiCallBack callBack) {
        post("pay/paypal", callBack, "order_id", paymentId, "token", token);
    }

    public void apiLandiePay(String orderId, String token, ApiCallBack callBack) {
        post("pay/landie", callBack, "order_id", orderId, "token", token);
    }

    /**
     * This four-argument overload posts to pay/notify on the configured base; the three-argument
     * one below posts to a URL it is given.
     */
    public void apiPayNotify(String productCode, String timestamp, String payType, ApiCallBack callBack) {
        post("pay/notify", callBack, "product_code", productCode, "timestamp", timestamp, "pay_type", payType);
    }

    /**
     * Posts the fields of map_info (a JSON object's text) to url itself.
     */
    public void apiPayNotify(String url, String mapInfo, ApiCallBack callBack) {
        // Invalid JSON throws before any key is copied, so the request still goes out, with an
        // empty body.
        Map<String, String> map = new LinkedHashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(mapInfo);
            for (Iterator<String> keys = jsonObject.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString turns each value into text, so nested objects or arrays are sent as
                // their JSON text.
                map.put(key, jsonObject.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // url is used whole, not joined with SDK_API_URL.
        postUrl(url, map, callBack);
    }

    /**
     * The reply's data as text; where data holds a non-empty "d", its AES decryption with
     * SDK_APP_KEY. "" when the reply can't be read.
     */
    public String decryptResponseResult(String response) {
        try {
            // A failed request's "" or any non-JSON reply throws here and yields "". A missing
            // data field gives "".
            String data = new JSONObject(response).optString("data");
            // Only object text can carry d; a nested data object comes back from optString as JSON
            // text, hence the { test. Array or plain-string data is returned as it is.
            String d = data.startsWith("{") ? new JSONObject(data).optString("d") : "";
            if (TextUtils.isEmpty(d)) {
                return data;
            }
            // AES in ECB mode with PKCS5 padding, keyed by the UTF-8 bytes of SDK_APP_KEY. A key
            // that is not 16, 24 or 32 bytes long makes init throw, which gives "".
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(config("SDK_APP_KEY").getBytes(StandardCharsets.UTF_8), "AES"));
            // d is Base64 text; invalid Base64 or bad padding also lands in the catch.
            return new String(cipher.doFinal(Base64.decode(d, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            FLogger.d("decryptResponseResult: " + e);
            return "";
        }
    }
}
