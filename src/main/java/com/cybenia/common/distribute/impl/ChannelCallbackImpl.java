/*
 * Adapter between a channel's results and the game's SDKCallback; it also registers an advert
 * observer when it is built.
 */
package com.cybenia.common.distribute.impl;

import android.app.Activity;

import com.cybenia.common.distribute.IChannel;
import com.cybenia.common.module.advert.AdvertSdkObserverApi;
import com.cybenia.common.module.advert.AdvertSdkObserverImpl;
import com.cybenia.sdk.AldGameManger;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.sdk.model.AldUserData;
import com.cybenia.sdk.model.OrderInfo;

/**
 * Hands the channel's results on to the game's SDKCallback.
 */
public class ChannelCallbackImpl {
    private AldGameManger.SDKCallback mCallback;

    /**
     * Only callback is kept. Adding the observer here also delivers, at once, any advert events
     * queued before the first observer arrived.
     */
    public ChannelCallbackImpl(Activity activity, AldGameManger.SDKCallback callback, IChannel channel, AdvertSdkObserverImpl advertSdkObserver) {
        this.mCallback = callback;
        AdvertSdkObserverApi.getInstance().addObserver(advertSdkObserver);
    }

    public void onInitFinished(boolean isSuccess) {
        // mCallback comes from the constructor and must be non-null, or every forward throws.
        mCallback.onInitFinished(isSuccess);
    }

    public void onLoginFinished(boolean isSuccess, AldUserData userData) {
        mCallback.onLoginFinished(isSuccess, userData);
    }

    public void onLogout() {
        mCallback.onLogout();
    }

    public void onExit(boolean isContinueGame) {
        mCallback.onExit(isContinueGame);
    }

    public void onPayFinished(boolean isSuccess, OrderInfo orderInfo) {
        mCallback.onPayFinished(isSuccess, orderInfo);
        // The game hears the pay result first, then GameSdkImpl.payResult gets the same flag.
        GameSdkImpl.getInstance().payResult(isSuccess);
    }
}
