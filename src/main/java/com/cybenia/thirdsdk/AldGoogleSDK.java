/*
 * Connects the app to Google services: account sign-in, Play billing, in-app reviews and the Play
 * Store page. init(activity, googleKey) has to run first, because it builds the sign-in client and
 * starts GooglePay and GoogleReviews. login, isLogged and onActivityResult all report a signed-in
 * account as the same JSON, with mode "3", open_id and the ID token. An interactive sign-in is
 * launched with request code RC_SIGN_IN, and its outcome reaches the caller only when the host
 * forwards the activity result to onActivityResult. Billing is delegated to GooglePay, and the
 * no-argument onResume and onDestroy are passed through to it.
 */
package com.cybenia.thirdsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.cybenia.common.model.ResultInfo;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.device.ManifestUtils;
import com.cybenia.common.util.futils.Logger;
import com.cybenia.user.distribute.IAldThird;
import com.cybenia.user.distribute.IGoogle;
import com.cybenia.user.distribute.IResultInfoCallBack;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance created lazily by getInstance, and the sign-in client and activity stored
 * by init stay on it for later calls.
 */
public class AldGoogleSDK implements IAldThird, IGoogle {
    public Activity mActivity;
    private static AldGoogleSDK sdk = null;
    private GoogleSignInClient mGoogleSignInClient;
    public static AldGoogleSDK getInstance() {
        if (sdk == null) {
            sdk = new AldGoogleSDK();
        }
        return sdk;
    }

    private AldGoogleSDK() {
    }

    /**
     * Request code for the sign-in activity; onActivityResult ignores every other code, so the two
     * uses must stay in step.
     */
    private int RC_SIGN_IN = 18000;

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void init(Activity activity, String googleKey) {
        this.mActivity=activity;
        GooglePay.getInstance().startGoogle();
        GoogleReviews.getInstance().init(activity);

        // requestIdToken asks for an ID token issued for the googleKey client, which the login
        // results send as token, and requestEmail adds the account email to the grant.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(googleKey)
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
    }

    @Override
    public void init(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }
    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void goAsodesk(Activity activity) {
    }

    @Override
    public String getSDKName() {
        return "google";
    }


    @Override
    public boolean exist() {
        return true;
    }

    @Override
    public void onResume() {
        GooglePay.getInstance().onResume();
    }


    @Override
    public void onDestroy() {
        GooglePay.getInstance().onDestroy();
    }

    @Override
    public void pay(Activity activity, String payType, String payData, IResultInfoCallBack back) {
        try {
            JSONObject jsonObject = new JSONObject(payData);
            String orderId = jsonObject.optString("order_id");
            String amount_pay = jsonObject.optString("amount_pay");
            String channel_product_id = jsonObject.optString("channel_product_id");
            GooglePay.getInstance().launchBillingFlow(orderId,amount_pay,channel_product_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void login(Activity activity, IResultInfoCallBack back) {
        // An account already cached by Google Sign-In is returned at once with no UI, and the
        // interactive flow starts only when there is none.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        ResultInfo resultInfo = new ResultInfo();
        if (account != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mode", "3");
                jsonObject.put("open_id", account.getId());
                jsonObject.put("token",account.getIdToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            resultInfo.code = 0;
            resultInfo.data = jsonObject.toString();
            back.onResultReceived(resultInfo);
        } else {
            // A null client means the two-argument init has not run, so the caller gets code -1
            // instead of a crash.
            if (mGoogleSignInClient==null){
                resultInfo.code = -1;
                back.onResultReceived(resultInfo);
                return;
            }else {
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                // No callback fires here: the result arrives later through the host's
                // onActivityResult, which must pass it on to this class's onActivityResult.
                activity.startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        }
    }

    @Override
    public void isLogged(Activity activity, IResultInfoCallBack back) {
        // Same account check as login, but it never prompts, so having no cached account simply
        // returns -1.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        ResultInfo resultInfo = new ResultInfo();
        if (account != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mode", "3");
                jsonObject.put("open_id", account.getId());
                jsonObject.put("token",account.getIdToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            resultInfo.code = 0;
            resultInfo.data = jsonObject.toString();
            back.onResultReceived(resultInfo);
        } else {
            resultInfo.code = -1;
            back.onResultReceived(resultInfo);
        }
    }

    @Override
    public void review(boolean invoke, Activity activity) {
        // invoke=true launches the in-app review flow directly and ignores the stored throttle
        // values.
        if (invoke) {
            GoogleReviews.getInstance().launchReviewFlow(activity);
        } else {
            // 版本升级且未评价，或距上次弹出已满7天，则弹出好评弹框
            boolean isReview = Utils.SpUtils.getBooleanValue(activity, "ald_review_submit");
            int lastVersion = Utils.SpUtils.getIntValue(activity, "ald_review_version");
            int versionCode = 0;
            try {
                versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                long currentTimeMillis = System.currentTimeMillis();
                long lastUpdateTime = Utils.SpUtils.getLongValue(activity, "ald_review_TimeKey");
                long timeDiff = currentTimeMillis - lastUpdateTime;
                // Counts whole days, truncated: a last prompt 6 days 23 hours ago gives 6 and does
                // not qualify, while exactly 7 days gives 7 and does. The divisor 86,400,000 fits
                // in an int.
                long daysDifference = timeDiff / (1000 * 60 * 60 * 24);
                Logger.d("launchReviewFlow", "isReview=" + isReview + " LastVersion=" + lastVersion + " versionCode=" + versionCode + " daysDifference=" + daysDifference);
                // The review screen shows for a new version with no submitted review, or after 7
                // or more days. For example, stored version 11, versionCode 12 and
                // ald_review_submit false show it even one day after the last prompt.
                if ((!isReview && lastVersion != versionCode) || daysDifference >= 7) {
                    // Time and version are saved before the screen opens, so a later call on the
                    // same version within 7 days stays quiet.
                    Utils.SpUtils.setLongValue(activity, "ald_review_TimeKey", System.currentTimeMillis());
                    Utils.SpUtils.setIntValue(activity, "ald_review_version", versionCode);
                    Intent intent = new Intent(activity, AldReview.class);
                    activity.startActivity(intent);//启动新Activity
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void transferToAppStore(Activity activity) {
        try {
            Uri uri = Uri.parse("market://details?id=" + ManifestUtils.getPackageName(activity));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Pinning the Play Store package stops other market handlers from opening the link,
            // and when the Play Store is absent the thrown exception is swallowed and nothing
            // opens.
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, IResultInfoCallBack back) {
        if (requestCode == RC_SIGN_IN) {
            // getResult with ApiException.class rethrows a failed or cancelled sign-in as
            // ApiException, and its status text becomes msg.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            ResultInfo resultInfo = new ResultInfo();
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("mode", "3");
                        jsonObject.put("open_id", account.getId());
                        jsonObject.put("token",account.getIdToken());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    resultInfo.code = 0;
                    resultInfo.data = jsonObject.toString();
                    back.onResultReceived(resultInfo);
                }
            } catch (ApiException e) {
                resultInfo.code = -1;
                resultInfo.msg = e.getStatus().toString();
                back.onResultReceived(resultInfo);
            }
        }
    }

    @Override
    public void logout(final Activity activity, final IResultInfoCallBack callBack) {
        // Without Play Services there is no Google session to end, so success is reported without
        // calling signOut.
        if (!isGooglePlayServicesAvailable(activity)) {
            if (callBack != null) {
                ResultInfo resultInfo = new ResultInfo();
                resultInfo.code = 0;
                callBack.onResultReceived(resultInfo);
            }
        }else {
            if (mGoogleSignInClient.getSignInIntent() != null) {
                // Binding the listener to the activity lets Play Services drop it when that
                // activity stops, so the callback is skipped if the activity stops before sign-out
                // finishes.
                mGoogleSignInClient.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        Logger.d("谷歌帐号登出:" + task.isSuccessful());
                        if (callBack != null) {
                            ResultInfo resultInfo = new ResultInfo();
                            // A task handed to onComplete is already complete, so any sign-out
                            // that was not cancelled, whether it succeeded or not, reaches the
                            // second branch and reports 0.
                            if (task.isCanceled()) {
                                resultInfo.code = -1;
                                callBack.onResultReceived(resultInfo);
                            } else if (task.isComplete()) {
                                resultInfo.code = 0;
                                callBack.onResultReceived(resultInfo);
                            } else if (task.isSuccessful()) {
                                resultInfo.code = 0;
                                callBack.onResultReceived(resultInfo);
                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * Returns true only for ConnectionResult.SUCCESS, so missing, outdated or disabled Play
     * Services all count as unavailable.
     */
    public boolean isGooglePlayServicesAvailable(Context context) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        return availability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

}
