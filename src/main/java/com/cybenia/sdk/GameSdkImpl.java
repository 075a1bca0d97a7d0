/*
 * Routes SDK calls to one channel implementation, mImpl, chosen in applicationOnCreate by loading
 * com.cybenia.channel.ChannelApi by reflection or falling back to AldUserSDK. applicationOnCreate
 * must run first because most methods call mImpl directly. init then keeps the activity and
 * callbacks, holds a wake lock and waits for ApiSpace to fetch init data before starting the
 * channel's own init. For non-ald channels showPayView creates a server order, fills the OrderInfo
 * from the reply and hands it to the channel, and onPayCallBack turns a channel result into
 * reports to mSdkCallback and payResult. Lifecycle hooks other than onDestroy, and the channel
 * side of role statistics, reach mImpl only if it implements IActivityCycle or IRoleDataAnaly.
 */
package com.cybenia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;

import com.cybenia.api.ApiCallBack;
import com.cybenia.api.ApiClient;
import com.cybenia.common.callback.ExtendCallBack;
import com.cybenia.common.callback.IBack;
import com.cybenia.common.distribute.IActivityCycle;
import com.cybenia.common.distribute.IApplication;
import com.cybenia.common.distribute.IChannel;
import com.cybenia.common.distribute.IRoleDataAnaly;
import com.cybenia.common.distribute.impl.ChannelCallbackImpl;
import com.cybenia.common.distribute.resadapter.ActivityAdapter;
import com.cybenia.common.module.activate.DeviceActivateSdkManager;
import com.cybenia.common.module.advert.AdvertSdkObserverApi;
import com.cybenia.common.module.advert.AdvertSdkObserverImpl;
import com.cybenia.common.module.advert.conts.AdvertStatusEnum;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.device.DeviceUtils;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.sdk.model.AldUserData;
import com.cybenia.sdk.model.InnerOrderInfo;
import com.cybenia.sdk.model.OrderInfo;
import com.cybenia.sdk.model.ProductDetails;
import com.cybenia.sdk.model.RoleData;
import com.cybenia.user.AldUserSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSdkImpl {
    /**
     * Channel that SDK calls go to. It is null until applicationOnCreate or getCommonInterfaceImpl
     * sets it, and once non-null it is never reassigned, so every method that dereferences it
     * needs applicationOnCreate to have run first.
     */
    private IChannel mImpl;
    /**
     * Activity passed to init. headPortrait, bindAccount and the order-failure toast in
     * showPayView use it, so they depend on init having run.
     */
    public Activity mActivity;
    public int screenOrientation = -1;
    public Context mApplicationContext;
    public OrderInfo mOrderInfo;
    /**
     * Callback from init. The failure paths of showPayView and onPayCallBack both report through
     * it.
     */
    public AldGameManger.SDKCallback mSdkCallback;
    PowerManager.WakeLock mWakeLock;
    /**
     * Request code that marks the image picker started by headPortrait, so onActivityResult can
     * tell that result apart from others.
     */
    private static final int RC_HEAD_PORTRAIT = 18100;
    private AldGameManger.headPortraitCallback mHeadCallback;
    /**
     * Replaced by each showPayView call. It is null until the first one, which is why payResult
     * checks it before calling it.
     */
    private AldGameManger.AldPayCallback mPayCallback;


    /**
     * The holder class is initialised only on the first call, so the instance is built lazily and
     * every caller shares the same one.
     */
    public static GameSdkImpl getInstance() {
        return GameSdkImpl.SingletonHolder.INSTANCE;
    }


    private static class SingletonHolder {
        private static final GameSdkImpl INSTANCE = new GameSdkImpl();
    }

    /**
     * 查询商品
     *
     * @param productListener
     */
    public void productDetails(final AldGameManger.ProductDetailsCallback productListener) {
        // On code 0 the response is decrypted into a JSON array and each element becomes a
        // ProductDetails. optInt also returns 0 when the code key is absent. A non-zero code goes
        // to failure with the server's msg before any decryption, and any JSON parse error goes to
        // failure with code -1. An empty array still reaches success, with an empty list, and
        // missing product keys become empty strings through optString.
        ApiClient.getInstance().getProductIdList(new ApiCallBack() {
            @Override
            public void onFinish(String response) {
                try {
                    JSONObject resJsonObject = new JSONObject(response);
                    int code = resJsonObject.optInt("code");
                    if (code != 0) {
                        productListener.failure(code, resJsonObject.optString("msg"));
                        return;
                    }
                    JSONArray jsonArray = new JSONArray(ApiClient.getInstance().decryptResponseResult(response));
                    List<ProductDetails> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject product = jsonArray.getJSONObject(i);
                        list.add(new ProductDetails(product.optString("product_id"), product.optString("name"), product.optString("amount")));
                    }
                    productListener.success(list);
                } catch (JSONException e) {
                    productListener.failure(-1, e.getMessage());
                }
            }
        });
    }

    /**
     * 去google评价
     *
     * @param activity
     */
    public void launchReviewFlow(Activity activity) {
        AldUserSDK.getInstance().launchReviewFlow(activity);
    }

    /**
     * 头像信息
     *
     * @param headCallback
     */
    public void headPortrait(final AldGameManger.headPortraitCallback headCallback) {
        // The callback is stored before the picker starts because the chosen image comes back
        // later through onActivityResult. mActivity must already have been set by init.
        mHeadCallback = headCallback;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        mActivity.startActivityForResult(intent, RC_HEAD_PORTRAIT);
    }


    /**
     * 跳转Asodesk
     *
     * @param activity
     */
    public void goAsodesk(Activity activity) {
        AldUserSDK.getInstance().goAsodesk(activity);
    }

    /**
     * 需要初始化的渠道添加
     */
    public void applicationOnCreate(Application application) {
        // Sets up toasts, the log switch, activity tracking and the advertising id, then fixes the
        // channel. It must run before setDebuggable, init, login, pay and any other call that uses
        // mImpl.
        this.mApplicationContext = application;

        //初始化弹窗
        Utils.ToastUtil.init(application);
        //初始化依赖库调试开关
        FLogger.setSwitch(Boolean.parseBoolean(Utils.ConfigUtil.readConfigFromFile(application, "SDK_LOG_SWITCH", "false")));

        ActivityAdapter.getInstance().onApplicationInit(application);
        DeviceUtils.googleAdvertisingIdInit(application);
        //初始化渠道实现
        mImpl = getCommonInterfaceImpl();
        // Falls back to AldUserSDK when com.cybenia.channel.ChannelApi is absent or cannot be
        // instantiated, so mImpl is non-null after this step.
        if (mImpl == null) {
            // default select ald
            mImpl = AldUserSDK.getInstance();
        }

        if (mImpl instanceof IApplication) {
            ((IApplication) mImpl).applicationOnCreate(application);
        }
    }

    /**
     * 设置是否为调试模式
     */
    public void setDebuggable(boolean mode) {
        // Dereferences mImpl, so it needs applicationOnCreate to have run first.
        mImpl.setDebug(mode);
    }

    /**
     * Records the activity and callback, sends the SDK_INITIALIZATION_START and SDK_INIT reports,
     * and takes a wake lock. The channel's init is posted to the calling thread's Handler and then
     * waits for ApiSpace's init data. Because of that, it runs after this method returns, after
     * sdkActive and after the SDK_INIT report.
     */
    public void init(final Activity activity, AldGameManger.SDKCallback callback) {
        this.mActivity = activity;
        this.mSdkCallback = callback;
        this.screenOrientation = activity.getRequestedOrientation();
        AdvertSdkObserverApi.getInstance().notifyAdvertReport(activity, AdvertStatusEnum.SDK_INITIALIZATION_START, null);
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // SCREEN_DIM_WAKE_LOCK keeps the screen on, though it may dim. acquire() with no timeout
        // holds the lock until release() is called. It needs the WAKE_LOCK permission or acquire()
        // throws SecurityException. The lock of an earlier init is released first; onDestroy
        // releases this one.
        if (mWakeLock != null && mWakeLock.isHeld())
            mWakeLock.release();
        this.mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, activity.getPackageName());
        mWakeLock.acquire();
        final AdvertSdkObserverImpl advertSdkObserver = new AdvertSdkObserverImpl();
        // new Handler() with no arguments binds to the calling thread's Looper, so init must be
        // called on a thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                ApiSpace.getInstance().getInitData(activity, new IBack() {
                    @Override
                    public void callBack() {
                        mImpl.init(activity, new ChannelCallbackImpl(activity, callback, mImpl, advertSdkObserver));
                    }
                });
            }
        });
        DeviceActivateSdkManager.getInstance(activity).sdkActive();
        AdvertSdkObserverApi.getInstance().notifyAdvertReport(activity, AdvertStatusEnum.SDK_INIT, null);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked image's Uri goes to the headPortrait callback; a cancelled pick changes nothing.
        if (requestCode == RC_HEAD_PORTRAIT && resultCode == Activity.RESULT_OK && data != null && mHeadCallback != null) {
            mHeadCallback.result(data.getData());
        }
        if (mImpl instanceof IActivityCycle)
            ((IActivityCycle) mImpl).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This hook and the window and lifecycle hooks below it do nothing unless the channel
     * implements IActivityCycle.
     */
    public void onWindowFocusChanged(boolean hasFocus, Activity activity) {
        if (mImpl instanceof IActivityCycle)
            ((IActivityCycle) mImpl).onWindowFocusChanged(hasFocus, activity);
    }

    public void onAttachedToWindow() {
        if (mImpl instanceof IActivityCycle)
            ((IActivityCycle) mImpl).onAttachedToWindow();
    }

    public void onDetachedFromWindow() {
        if (mImpl instanceof IActivityCycle)
            ((IActivityCycle) mImpl).onDetachedFromWindow();
    }

    public void onStart(Activity activity) {
        if (mImpl instanceof IActivityCycle)
            ((IActivityCycle) mImpl).onStart(activity);
    }

    public void onResume(Activity activity) {
        if (mImpl instanceof IActivityCycle)
            ((IActivityCycle) mImpl).onResume(activity);
    }

    public void onPause(Activity activity) {
        if (mImpl instanceof IActivityCycle)
            ((IActivityCycle) mImpl).onPause(activity);
    }

    public void onStop(Activity activity) {
        if (mImpl instanceof IActivityCycle)
            ((IActivityCycle) mImpl).onStop(activity);
    }

    public void onDestroy(Activity activity) {
        // onDestroy belongs to IChannel itself, so unlike the hooks above it always reaches the
        // channel. The wake lock from init is released after that call.
        mImpl.onDestroy(activity);
        if (mWakeLock != null && mWakeLock.isHeld())
            mWakeLock.release();
    }

    /**
     * 登录
     */
    public void login(Activity activity) {
        mImpl.login(activity);
    }

    /**
     * 注销
     */
    public void logout(Activity activity) {
        mImpl.logout(activity);
    }

    /**
     * 支付
     *
     * @param activity
     * @param orderInfo
     * @param payCallback
     */
    public void showPayView(final Activity activity, final OrderInfo orderInfo, AldGameManger.AldPayCallback payCallback) {
        mOrderInfo = orderInfo;
        mPayCallback = payCallback;
        // The ald platform pays with the game's OrderInfo as given and creates no order here.
        // Every other channel needs the server order first, and getPlatformName must not return
        // null at this point.
        if (mImpl.getPlatformName().equals("ald")) {
            mImpl.pay(activity, orderInfo);
            return;
        }
        orderCreate(orderInfo, null, new ApiCallBack() {
            @Override
            public void onFinish(String response) {
                try {
                    FLogger.d("showPayView：" + response);
                    JSONObject resJsonObject = new JSONObject(response);
                    int code = resJsonObject.optInt("code");
                    // A code of 0, which optInt also returns when code is missing, means the order
                    // was created. Any other code is shown to the player and reported as a
                    // failure.
                    if (code == 0) {
                        String resD = resJsonObject.optString("data");
                        JSONObject dJsonObject = new JSONObject(resD);
                        String decryptResponseResult = "";
                        // A non-empty d field means the data is encrypted, so the whole response
                        // is decrypted. Otherwise the data string is itself the order JSON.
                        if (!TextUtils.isEmpty(dJsonObject.optString("d"))) {
                            decryptResponseResult = ApiClient.getInstance().decryptResponseResult(response);
                        } else {
                            decryptResponseResult = resD;
                        }

                        JSONObject dObject = new JSONObject(decryptResponseResult);
                        // The server's order id, channel product id and amount overwrite the
                        // game's values on the same OrderInfo object that is then passed to pay.
                        orderInfo.setAldOrderId(dObject.optString("order_id"));
                        orderInfo.setChannelProductId(dObject.optString("channel_product_id"));
                        // amount_pay must be a numeric string; for example "4.99" becomes 4.99 and
                        // replaces the amount the game set.
                        orderInfo.setAmount(Double.parseDouble(dObject.optString("amount_pay")));


                        InnerOrderInfo.getInstance().setOrderInfo(orderInfo);

                        // Both branches call pay. The only difference is that channels which check
                        // a sign before charging get the server's ext copied into the order first.
                        if (mImpl.isNeedChargeSign()) {
                            FLogger.d("本渠道开启充值前验签");
                            orderInfo.setExt(dObject.optString("ext"));
                            mImpl.pay(activity, orderInfo);
                        } else
                            mImpl.pay(activity, orderInfo);

                    } else {
                        // The toast uses mActivity from init, not the activity passed in. After
                        // it, the game callback and the pay callback both receive false, and a
                        // parse error below gives the same two results without a toast.
                        Utils.ToastUtil.show(mActivity, resJsonObject.optString("msg"));
                        mSdkCallback.onPayFinished(false, null);
                        payResult(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mSdkCallback.onPayFinished(false, null);
                    payResult(false);
                }
            }
        });
    }

    /**
     * 支付回调
     */
    public void onPayCallBack(boolean isSucessed, InnerOrderInfo innerOrderInfo) {
        // Turns a channel pay result into the game's reports. The InnerOrderInfo is converted back
        // so that mSdkCallback gets the order, while the callback passed to showPayView gets only
        // the success flag.
        OrderInfo orderInfo = innerOrderInfo.toOrderInfo();
        mSdkCallback.onPayFinished(isSucessed, orderInfo);
        payResult(isSucessed);
    }

    /**
     * Gives a pay result to the callback the game passed to showPayView, if it passed one.
     */
    public void payResult(boolean isSuccess) {
        if (mPayCallback != null)
            mPayCallback.payResult(isSuccess);
    }

    /**
     * 订单创建
     *
     * @param orderInfo
     * @param payChannel
     * @param apiCallBack
     */
    public void orderCreate(OrderInfo orderInfo, String payChannel, ApiCallBack apiCallBack) {
        String uid = AldUserData.getInstance().getUserId();
        // Platform 14 always sends its own platform name as payChannel, replacing the caller's
        // value. Other platforms keep the caller's value, which is null when the call comes from
        // showPayView.
        if (mImpl.getPlatformNum() == 14) {//平台14使用自身的平台名
            payChannel = mImpl.getPlatformName();
        }
        ApiClient.getInstance().apiOrderCreate(uid, orderInfo, payChannel, apiCallBack);

    }

    /**
     * 支持Facebook分享(链接)
     * 如果不是AldUserSDK, 其他都调用渠道的 skipCustomerService 方法
     *
     * @param activity
     * @param callback
     */
    public void facebookShareUrl(Activity activity, ExtendCallBack callback) {
        // Only AldUserSDK shares. Any other channel opens customer service with the same callback,
        // and facebookShareImage routes the same way.
        if (mImpl instanceof AldUserSDK) {
            AldUserSDK.getInstance().facebookShareUrl(activity, callback);
        } else {
            mImpl.skipCustomerService(activity, callback);
        }
    }

    /**
     * 支持Facebook分享(图片)
     * 如果不是AldUserSDK, 其他都调用渠道的 skipCustomerService 方法
     *
     * @param activity
     * @param callback
     */
    public void facebookShareImage(Activity activity, ExtendCallBack callback) {
        if (mImpl instanceof AldUserSDK) {
            AldUserSDK.getInstance().facebookShareImage(activity, callback);
        } else {
            mImpl.skipCustomerService(activity, callback);
        }
    }

    //显示退出view
    public void showExitView(Activity activity) {
        mImpl.showExitView(activity);
    }

    /**
     * 跳转客服
     *
     * @param activity
     * @param callback
     */
    public void skipCustomerService(Activity activity, ExtendCallBack callback) {
        mImpl.skipCustomerService(activity, callback);
    }

    /**
     * 上报自定义事件
     *
     * @param context
     * @param eventName
     * @param eventValue
     * @param onlyFirst
     */
    public void trackEvent(Context context, String eventName, String eventValue, boolean onlyFirst) {
        FLogger.d("AldGameManger trackEvent() isRepeatReport:" + onlyFirst);
        // The event goes only to the channel; unlike the role statistics below, nothing is sent
        // through ApiClient.
        mImpl.trackEvent(context, eventName, eventValue, onlyFirst);
    }

    /**
     * 角色升级统计
     *
     * @param activity
     * @param roleData
     */
    public void roleLevelUp(Activity activity, RoleData roleData) {
        FLogger.d("****角色升級统计**");
        // The ApiClient report goes out for every channel, while the channel's own analytics run
        // only if it implements IRoleDataAnaly. Role login and role creation follow the same two
        // steps.
        String uid = AldUserData.getInstance().getUserId();
        ApiClient.getInstance().apiRoleLevel(uid, roleData);

        if (mImpl instanceof IRoleDataAnaly) {
            ((IRoleDataAnaly) mImpl).roleLevelUpdate(activity, roleData);
        }
    }

    /**
     * 角色登录统计
     *
     * @param activity
     * @param roleData
     */
    public void submitExtendDataRoleLogin(Activity activity, RoleData roleData) {
        FLogger.d("****角色登录统计**");
        String uid = AldUserData.getInstance().getUserId();
        ApiClient.getInstance().apiRoleLogin(uid, roleData);

        if (mImpl instanceof IRoleDataAnaly) {
            ((IRoleDataAnaly) mImpl).roleLogin(activity, roleData);
        }
        Utils.ConfigUtil.getChannelId(activity).equals("338");

    }

    /**
     * 角色创建统计
     *
     * @param activity
     * @param roleData
     */
    public void sendExtendDataRoleCreate(Activity activity, RoleData roleData) {
        FLogger.d("****角色创建统计**");
        String uid = AldUserData.getInstance().getUserId();
        ApiClient.getInstance().apiRoleCreate(uid, roleData);

        if (mImpl instanceof IRoleDataAnaly) {
            ((IRoleDataAnaly) mImpl).roleCreate(activity, roleData);
        }
    }

    /**
     * 角色注销统计
     *
     * @param activity
     * @param roleData
     */
    public void sendExtendDataRoleLogout(Activity activity, RoleData roleData) {
        FLogger.d("****角色登出统计**");

    }

    /**
     * 重新登录
     *
     * @param activity
     */
    public void showReLoginView(Activity activity) {
        mImpl.login(activity);
    }

    /**
     * 切换账号
     *
     * @param activity
     */
    public void switchAccount(Activity activity) {
        mImpl.login(activity);
    }

    /**
     * 绑定账号
     */
    public void bindAccount() {
        // Always uses AldUserSDK and the activity from init, whatever channel mImpl is.
        AldUserSDK.getInstance().bindAccount(mActivity);
    }


    /**
     * 获取类实例
     */
    public IChannel getCommonInterfaceImpl() {
        // Loads com.cybenia.channel.ChannelApi only while mImpl is null, so repeat calls return
        // the same object. newInstance needs an accessible no-argument constructor. If the class
        // is absent or cannot be built, the caught exception leaves mImpl null and null is
        // returned, which applicationOnCreate then replaces with AldUserSDK.
        try {
            if (mImpl == null) {
                mImpl = ((IChannel) Class.forName("com.cybenia.channel.ChannelApi").newInstance());
            }
            return mImpl;
        } catch (ClassNotFoundException e) {

        } catch (IllegalAccessException e) {
        } catch (InstantiationException e) {
        }
        return mImpl;
    }


}
