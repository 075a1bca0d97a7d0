/*
 * Contract for a distribution channel: setup with a ChannelCallbackImpl, account and payment
 * actions, customer service, an exit prompt, event tracking and platform identity queries. The
 * callback handed to init is the type that passes results on to the game's SDKCallback.
 */
package com.cybenia.common.distribute;

import android.app.Activity;
import android.content.Context;

import com.cybenia.common.callback.ExtendCallBack;
import com.cybenia.common.distribute.impl.ChannelCallbackImpl;
import com.cybenia.sdk.model.OrderInfo;

public interface IChannel {
    void setDebug(boolean debug);

    void init(Activity activity, ChannelCallbackImpl callback);

    void onDestroy(Activity activity);

    void login(Activity activity);

    void logout(Activity activity);

    void pay(Activity activity, OrderInfo orderInfo);

    String getPlatformName();

    int getPlatformNum();

    boolean isNeedChargeSign();

    void skipCustomerService(Activity activity, ExtendCallBack callback);

    void showExitView(Activity activity);

    void trackEvent(Context context, String eventName, String eventValue, boolean onlyFirst);
}
