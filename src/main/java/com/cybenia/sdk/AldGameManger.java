/*
 * Public facade the game calls. It keeps no state and looks up GameSdkImpl on every call. Several
 * methods forward to differently named targets, such as pay to showPayView. The nested interfaces
 * define how results come back, and SDKCallback is what ChannelCallbackImpl forwards channel
 * results to.
 */
package com.cybenia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cybenia.sdk.model.AldUserData;
import com.cybenia.sdk.model.OrderInfo;
import com.cybenia.sdk.model.ProductDetails;
import com.cybenia.sdk.model.RoleData;

import java.util.List;

/**
 * The game's entry point: hands every call on to GameSdkImpl.
 */
public class AldGameManger {
    private static final AldGameManger instance = new AldGameManger();

    public static AldGameManger getInstance() {
        return instance;
    }

    /**
     * Receives init, login, logout, exit and pay results. ChannelCallbackImpl calls onPayFinished
     * before GameSdkImpl.payResult.
     */
    public interface SDKCallback {
        void onInitFinished(boolean isSuccess);

        void onLoginFinished(boolean isSuccess, AldUserData userData);

        void onLogout();

        void onExit(boolean isContinueGame);

        void onPayFinished(boolean isSuccess, OrderInfo orderInfo);
    }

    /**
     * Handed to showPayView with each pay call; it carries only a success flag.
     */
    public interface AldPayCallback {
        void payResult(boolean isSuccess);
    }

    /**
     * Outcome of a product query: a list on success, or a code and message on failure.
     */
    public interface ProductDetailsCallback {
        void success(List<ProductDetails> list);

        void failure(int code, String errorMsg);
    }

    /**
     * Receives a Uri from headPortrait.
     */
    public interface headPortraitCallback {
        void result(Uri uri);
    }

    /**
     * Looked up every time rather than stored, so this class holds no reference to the SDK.
     */
    private GameSdkImpl sdk() {
        return GameSdkImpl.getInstance();
    }

    public void init(Activity activity, SDKCallback callback) {
        sdk().init(activity, callback);
    }

    public void login(Activity activity) {
        sdk().login(activity);
    }

    public void logout(Activity activity) {
        sdk().logout(activity);
    }

    /**
     * Forwards to showReLoginView, not to login.
     */
    public void reLogin(Activity activity) {
        sdk().showReLoginView(activity);
    }

    /**
     * Forwards to showExitView.
     */
    public void exit(Activity activity) {
        sdk().showExitView(activity);
    }

    public void bindAccount() {
        sdk().bindAccount();
    }

    /**
     * Forwards to showPayView, passing payCallback along.
     */
    public void pay(Activity activity, OrderInfo orderInfo, AldPayCallback payCallback) {
        sdk().showPayView(activity, orderInfo, payCallback);
    }

    public void productDetails(ProductDetailsCallback callback) {
        sdk().productDetails(callback);
    }

    public void headPortrait(headPortraitCallback callback) {
        sdk().headPortrait(callback);
    }

    public void launchReviewFlow(Activity activity) {
        sdk().launchReviewFlow(activity);
    }

    public void goAsodesk(Activity activity) {
        sdk().goAsodesk(activity);
    }

    /**
     * The role methods forward to differently named GameSdkImpl methods: the send variants for
     * create and logout, submit for login.
     */
    public void roleCreate(Activity activity, RoleData roleData) {
        sdk().sendExtendDataRoleCreate(activity, roleData);
    }

    public void roleLogin(Activity activity, RoleData roleData) {
        sdk().submitExtendDataRoleLogin(activity, roleData);
    }

    public void roleLevelUp(Activity activity, RoleData roleData) {
        sdk().roleLevelUp(activity, roleData);
    }

    public void roleLogout(Activity activity, RoleData roleData) {
        sdk().sendExtendDataRoleLogout(activity, roleData);
    }

    /**
     * The lifecycle and window methods below hand the host activity's callbacks on unchanged.
     */
    public void onStart(Activity activity) {
        sdk().onStart(activity);
    }

    public void onResume(Activity activity) {
        sdk().onResume(activity);
    }

    public void onPause(Activity activity) {
        sdk().onPause(activity);
    }

    public void onStop(Activity activity) {
        sdk().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        sdk().onDestroy(activity);
    }

    public void onAttachedToWindow() {
        sdk().onAttachedToWindow();
    }

    public void onDetachedFromWindow() {
        sdk().onDetachedFromWindow();
    }

    public void onWindowFocusChanged(boolean hasFocus, Activity activity) {
        sdk().onWindowFocusChanged(hasFocus, activity);
    }

    /**
     * Request and result codes and the Intent are forwarded unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        sdk().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * No channel here asks for permissions, so there is nothing to hand on.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
