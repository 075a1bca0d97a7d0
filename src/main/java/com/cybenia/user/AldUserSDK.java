/*
 * Implements the channel contract for this SDK's own accounts and payments, and passes sign-in,
 * store payments, sharing and reviews to the SDKs held by one ThirdsSDKManager. init must run
 * first, because it stores the ChannelCallbackImpl that every login, logout, pay and exit result
 * goes to. Login asks the provider of the last login mode whether it is still signed in; if not,
 * it signs in with Google or falls back to a per-install device account, and then logs that
 * account in on the server. pay creates a server order, saves it with IapManager and sends it to
 * Google or to the channel's store SDK.
 */
package com.cybenia.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.cybenia.api.ApiClient;
import com.cybenia.common.callback.ExtendCallBack;
import com.cybenia.common.distribute.IActivityCycle;
import com.cybenia.common.distribute.IApplication;
import com.cybenia.common.distribute.IChannel;
import com.cybenia.common.distribute.impl.ChannelCallbackImpl;
import com.cybenia.common.model.LoginMode;
import com.cybenia.common.model.ResultInfo;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.sdk.model.AldUserData;
import com.cybenia.sdk.model.InnerOrderInfo;
import com.cybenia.sdk.model.OrderInfo;
import com.cybenia.user.distribute.IResultInfoCallBack;
import com.cybenia.user.iap.IapManager;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The default channel ("ald"): the SDK's own account and pay flows, with the third-party SDKs that
 * ThirdsSDKManager loads for this build's channel.
 */
public class AldUserSDK implements IChannel, IApplication, IActivityCycle {
    /**
     * Preference key for the mode of the last successful server login; onSignIn writes it and
     * login reads it to ask that provider whether it is still signed in.
     */
    private static final String LOGIN_MODE = "ald_login_mode";
    private static final String DEVICE_OPEN_ID = "ald_device_open_id";
    private static final AldUserSDK instance = new AldUserSDK();
    private final ThirdsSDKManager thirdsSDKManager = new ThirdsSDKManager();
    /**
     * Only init sets this, so login, logout, pay and exit results reach the game only after init
     * has run.
     */
    private ChannelCallbackImpl mCallback;
    private Activity mActivity;
    /**
     * The sign-in result that arrives through onActivityResult goes to the flow that asked for it.
     */
    private IResultInfoCallBack mSignInCallBack;

    public static AldUserSDK getInstance() {
        return instance;
    }

    private AldUserSDK() {
        // Defaults to the login handler, so a sign-in result that arrives before any login or bind
        // call is treated as a login.
        mSignInCallBack = this::onSignIn;
    }

    /**
     * The reply's JSON, or null when the server could not be reached or answered no JSON.
     */
    private static JSONObject parse(String response) {
        try {
            return new JSONObject(response);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void applicationOnCreate(Application application) {
        thirdsSDKManager.applicationOnCreate(application);
    }

    @Override
    public void setDebug(boolean debug) {
        FLogger.setSwitch(debug);
    }

    @Override
    public void init(Activity activity, ChannelCallbackImpl callback) {
        mActivity = activity;
        mCallback = callback;
        thirdsSDKManager.init(activity);
        IapManager.queryOrder(activity);
        // Success here depends only on whether AldUserInitData holds init data; null is reported
        // as a failed init.
        callback.onInitFinished(AldUserInitData.getInstance().mInitData != null);
    }

    @Override
    public void login(final Activity activity) {
        mActivity = activity;
        // Reset on every login because bindAccount replaces the shared callback; without this
        // reset, a sign-in started here could be handled as a bind.
        mSignInCallBack = this::onSignIn;
        thirdsSDKManager.isLogged(activity, Utils.SpUtils.getIntValue(activity, LOGIN_MODE), resultInfo -> {
            // Code 0 means the provider still holds a sign-in, so the server login runs without
            // showing a new sign-in screen.
            if (resultInfo.code == 0) {
                onSignIn(resultInfo);
            } else if (thirdsSDKManager.googleSDK.exist()) {
                // The sign-in result comes back to mSignInCallBack, either directly or through
                // onActivityResult.
                thirdsSDKManager.googleSDK.login(activity, mSignInCallBack);
            } else {
                // When this build has no Google sign-in, the install's device account logs in
                // instead.
                onSignIn(deviceAccount(activity));
            }
        });
    }

    /**
     * On a build without Google sign-in, this install's own account: an open_id made once and kept.
     */
    private static ResultInfo deviceAccount(Activity activity) {
        String openId = Utils.SpUtils.getStringValue(activity, DEVICE_OPEN_ID);
        // An empty stored value means no device account exists yet. A random UUID is made and
        // saved, so every later login on this install sends the same open_id and gets the same
        // server user.
        if (openId.isEmpty()) {
            openId = UUID.randomUUID().toString();
            Utils.SpUtils.setStringValue(activity, DEVICE_OPEN_ID, openId);
        }
        ResultInfo result = new ResultInfo();
        try {
            // No token key is written, so onSignIn sends an empty token for this mode.
            result.data = new JSONObject().put("mode", LoginMode.getInstance().none).put("open_id", openId).toString();
        } catch (JSONException e) {
            result.code = -1;
        }
        return result;
    }

    /**
     * A third-party sign-in's mode, open_id and token log in on the server.
     */
    private void onSignIn(ResultInfo resultInfo) {
        // A cancelled or failed sign-in never reaches the server; the game just receives a failed
        // login.
        if (resultInfo.code != 0) {
            mCallback.onLoginFinished(false, null);
            return;
        }
        final JSONObject account = parse(resultInfo.data);
        // Missing keys read as empty strings through optString, and the server decides whether
        // they are enough.
        ApiClient.getInstance().apiLogin(account.optString("mode"), account.optString("open_id"), account.optString("token"), response -> {
            JSONObject resJsonObject = parse(response);
            // A reply with no JSON or with a non-zero code fails the login; the toast shows the
            // server's msg, or nothing when there was no reply.
            if (resJsonObject == null || resJsonObject.optInt("code") != 0) {
                Utils.ToastUtil.show(mActivity, resJsonObject == null ? "" : resJsonObject.optString("msg"));
                mCallback.onLoginFinished(false, null);
                return;
            }
            JSONObject data = resJsonObject.optJSONObject("data");
            AldUserData userData = AldUserData.getInstance();
            userData.setUserId(data.optString("user_id"));
            userData.setUserName(data.optString("user_name"));
            userData.setTimestamp(data.optString("timestamp"));
            userData.setSign(data.optString("sign"));
            userData.setOpen_id(account.optString("open_id"));
            userData.setOpenType(account.optInt("mode"));
            AldUserInitData.getInstance().mSession.sessionId = userData.getUserId();
            // The mode is stored only after the server accepts the login, so a refused login does
            // not change which provider the next login checks.
            Utils.SpUtils.setIntValue(mActivity, LOGIN_MODE, account.optInt("mode"));
            mCallback.onLoginFinished(true, userData);
            // The game hears of the login before any review prompt opens; review(false) decides by
            // itself whether a prompt is due.
            if (thirdsSDKManager.googleSDK.exist()) {
                thirdsSDKManager.googleSDK.review(false, mActivity);
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        // Signs out of the managed SDKs and of Google, so the next login needs a fresh sign-in;
        // the user fields are cleared before the game is told.
        thirdsSDKManager.logout(activity, null);
        thirdsSDKManager.googleSDK.logout(activity, null);
        AldUserData userData = AldUserData.getInstance();
        userData.setUserId(null);
        userData.setUserName(null);
        userData.setTimestamp(null);
        userData.setSign(null);
        userData.setOpen_id(null);
        userData.setOpenType(0);
        mCallback.onLogout();
    }

    /**
     * Signs in with Google and binds that account to the logged-in user.
     */
    public void bindAccount(final Activity activity) {
        // Replaces the shared callback, so the Google sign-in result, whether direct or from
        // onActivityResult, binds the account instead of logging in. It stays in place until the
        // next login resets it.
        mSignInCallBack = resultInfo -> {
            if (resultInfo.code != 0) {
                return;
            }
            JSONObject account = parse(resultInfo.data);
            // Binds to whatever user id AldUserData holds at this moment, which is null before any
            // login; the server's msg is shown in either case.
            ApiClient.getInstance().apiBindAccount(AldUserData.getInstance().getUserId(), account.optString("mode"), account.optString("open_id"), account.optString("token"), response -> {
                JSONObject resJsonObject = parse(response);
                Utils.ToastUtil.show(activity, resJsonObject == null ? "" : resJsonObject.optString("msg"));
            });
        };
        thirdsSDKManager.googleSDK.login(activity, mSignInCallBack);
    }

    @Override
    public void pay(final Activity activity, final OrderInfo orderInfo) {
        String channelId = Utils.ConfigUtil.getChannelId(activity);
        // The channel id picks the store: for example, "348" gives "samsung", and any id other
        // than "344", "348" or "341" gives "google".
        final String payType = channelId.equals("344") ? "xiaomi" : channelId.equals("348") ? "samsung" : channelId.equals("341") ? "rustore" : "google";
        GameSdkImpl.getInstance().orderCreate(orderInfo, payType, response -> {
            JSONObject resJsonObject = parse(response);
            // A failed order creation is reported to the game as a failed payment with no order
            // attached.
            if (resJsonObject == null || resJsonObject.optInt("code") != 0) {
                Utils.ToastUtil.show(activity, resJsonObject == null ? "" : resJsonObject.optString("msg"));
                mCallback.onPayFinished(false, null);
                return;
            }
            JSONObject data = resJsonObject.optJSONObject("data");
            orderInfo.setAldOrderId(data.optString("order_id"));
            orderInfo.setChannelProductId(data.optString("channel_product_id"));
            orderInfo.setAmount(Double.parseDouble(data.optString("amount_pay")));
            InnerOrderInfo.getInstance().setOrderInfo(orderInfo);
            // Stores the amount_pay text under the channel product id.
            Utils.SpUtils.setStringValue(activity, orderInfo.getChannelProductId(), data.optString("amount_pay"));
            // The server order id is passed for both id arguments, and the time is given in whole
            // seconds; for example, 12345678 ms gives "12345".
            IapManager.saveOrder(activity, orderInfo.getAldOrderId(), orderInfo.getAldOrderId(), String.valueOf(System.currentTimeMillis() / 1000), payType);
            // Success goes through GameSdkImpl.onPayCallBack with the order stored in
            // InnerOrderInfo, while failure goes straight to the game with this order.
            IResultInfoCallBack payCallBack = resultInfo -> {
                if (resultInfo.code == 0) {
                    GameSdkImpl.getInstance().onPayCallBack(true, InnerOrderInfo.getInstance());
                } else {
                    mCallback.onPayFinished(false, orderInfo);
                }
            };
            // Only "google" goes to the Google SDK; every other payType goes to the channel's
            // store SDK, and each receives the whole server data object as text.
            if (payType.equals("google")) {
                thirdsSDKManager.googleSDK.pay(activity, payType, data.toString(), payCallBack);
            } else {
                thirdsSDKManager.thirdSDK.pay(activity, payType, data.toString(), payCallBack);
            }
        });
    }

    public void launchReviewFlow(Activity activity) {
        // Passing true asks for the review flow now, unlike the login path's review(false).
        thirdsSDKManager.googleSDK.review(true, activity);
    }

    public void goAsodesk(Activity activity) {
        thirdsSDKManager.thirdSDK.goAsodesk(activity);
    }

    private IResultInfoCallBack extendResult(final ExtendCallBack callback) {
        return resultInfo -> {
            if (resultInfo.code == 0) {
                callback.onSuccess();
            } else {
                callback.onFailed();
            }
        };
    }

    private void facebookShare(Activity activity, String dataType, ExtendCallBack callback) {
        // Without facebookSDK the share fails at once; with it, the server's init data goes along
        // as the share parameters.
        if (thirdsSDKManager.facebookSDK.exist()) {
            thirdsSDKManager.facebookSDK.share(activity, AldUserInitData.getInstance().mInitData, dataType, extendResult(callback));
        } else {
            callback.onFailed();
        }
    }

    public void facebookShareUrl(Activity activity, ExtendCallBack callback) {
        facebookShare(activity, "url", callback);
    }

    public void facebookShareImage(Activity activity, ExtendCallBack callback) {
        facebookShare(activity, "image", callback);
    }

    public void facebookFansHome(Activity activity, ExtendCallBack callback) {
        thirdsSDKManager.facebookSDK.fansHome(activity, AldUserInitData.getInstance().mInitData, extendResult(callback));
    }

    public void transferToAppStore(Activity activity, ExtendCallBack callback) {
        thirdsSDKManager.googleSDK.transferToAppStore(activity);
        // Success is reported as soon as transferToAppStore returns, because that call gives no
        // result of its own.
        callback.onSuccess();
    }

    @Override
    public void onDestroy(Activity activity) {
        thirdsSDKManager.onDestroy(activity);
    }

    @Override
    public String getPlatformName() {
        return "ald";
    }

    @Override
    public int getPlatformNum() {
        return 0;
    }

    @Override
    public boolean isNeedChargeSign() {
        return false;
    }

    @Override
    public void skipCustomerService(Activity activity, ExtendCallBack callback) {
        // This channel offers no customer service, so the callback always fails.
        callback.onFailed();
    }

    @Override
    public void showExitView(Activity activity) {
        // Only the positive button tells the game to exit; the negative button just closes the
        // dialog.
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("确定", (dialog, which) -> mCallback.onExit(true))
                .setNegativeButton("取消", null)
                .create().show();
    }

    @Override
    public void trackEvent(Context context, String eventName, String eventValue, boolean onlyFirst) {
        FLogger.d("trackEvent " + eventName + " " + eventValue);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes first to Google and then to the other managed SDKs, both with
        // the shared sign-in callback, so a sign-in ends in whichever flow started it.
        thirdsSDKManager.googleSDK.onActivityResult(requestCode, resultCode, data, mSignInCallBack);
        thirdsSDKManager.onActivityResult(requestCode, resultCode, data, mSignInCallBack);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus, Activity activity) {
    }

    @Override
    public void onAttachedToWindow() {
    }

    @Override
    public void onDetachedFromWindow() {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        thirdsSDKManager.onResume();
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }
}
