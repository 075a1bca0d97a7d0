/*
 * Picks, for the build's channel id, which SDK object fills each of the seven interface fields,
 * then forwards lifecycle, login-state, logout and activity-result calls to them.
 * applicationOnCreate must run first. For the matching channel it loads the real class by
 * reflection, and for every other channel it uses a ThirdSDKDefault fallback, so later calls meet
 * no null field. Each forwarding method reaches only the fields named in its body.
 */
package com.cybenia.user;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.cybenia.common.conts.ConfigContans;
import com.cybenia.common.model.LoginMode;
import com.cybenia.common.model.ResultInfo;
import com.cybenia.common.util.Utils;
import com.cybenia.sdk.model.RoleData;
import com.cybenia.user.distribute.I336SDK;
import com.cybenia.user.distribute.I338SDK;
import com.cybenia.user.distribute.I345SDK;
import com.cybenia.user.distribute.I351SDK;
import com.cybenia.user.distribute.IAldThird;
import com.cybenia.user.distribute.IFaceBook;
import com.cybenia.user.distribute.IGoogle;
import com.cybenia.user.distribute.IResultInfoCallBack;
import com.cybenia.user.distribute.IResultInfoWithCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方SDK管理器
 * */
public class ThirdsSDKManager {
    /**
     * Each field is null until applicationOnCreate, and afterwards holds either the reflected SDK
     * or a ThirdSDKDefault, which is why the other methods call them without null checks.
     */
    public IGoogle googleSDK;
    public IFaceBook facebookSDK;
    public I336SDK huaweiSDK;
    public I345SDK qooSDK;
    public IAldThird thirdSDK;
    public I338SDK leidianSDK;
    public I351SDK landieSDK;

    /**
     * Loads className, calls its no-argument getInstance with a null receiver (so getInstance must
     * be static), and casts the result to IAldThird. If the class is absent, lacks getInstance, is
     * inaccessible, or getInstance throws, it returns a ThirdSDKDefault labelled sdkName instead.
     */
    public IAldThird getSDKInstance(String sdkName, String className) {
        try {
            Class<?> cls = Class.forName(className);
            Method getInstanceMethod = cls.getDeclaredMethod("getInstance");
            return (IAldThird) getInstanceMethod.invoke(null);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            return new ThirdSDKDefault(sdkName);
        }
    }

    /**
     * Each block compares the configured channel id with different literals, so for a given
     * channel at most one block loads a real class and every other field gets a fallback. The
     * casts also succeed on a fallback, because ThirdSDKDefault implements every interface.
     */
    public void applicationOnCreate(Application application) {
        if (Utils.ConfigUtil.getChannelId(application).equals("331")) {
            googleSDK = (IGoogle) getSDKInstance("Google", "com.cybenia.thirdsdk.AldGoogleSDK");
            facebookSDK = (IFaceBook) getSDKInstance("FaceBook", "com.cybenia.thirdsdk.AldFaceBookSDK");
            // Only the facebook object gets the application hook; when its class is missing, this
            // reaches the fallback's empty applicationOnCreate.
            facebookSDK.applicationOnCreate(application);
        } else {
            googleSDK = new ThirdSDKDefault("331");
            facebookSDK = new ThirdSDKDefault("331");
        }
        if (Utils.ConfigUtil.getChannelId(application).equals("336")) {
            huaweiSDK = (I336SDK) getSDKInstance("336", "com.cybenia.thirdsdk.Ald336SDK");
        } else {
            huaweiSDK = new ThirdSDKDefault("336");
        }
        if (Utils.ConfigUtil.getChannelId(application).equals("345")) {
            qooSDK = (I345SDK) getSDKInstance("345", "com.cybenia.thirdsdk.Ald345SDK");
        } else {
            qooSDK = new ThirdSDKDefault("345");
        }
        if (Utils.ConfigUtil.getChannelId(application).equals("338")) {
            leidianSDK = (I338SDK) getSDKInstance("338", "com.cybenia.thirdsdk.Ald338SDK");
        } else {
            leidianSDK = new ThirdSDKDefault("338");
        }
        if (Utils.ConfigUtil.getChannelId(application).equals("351")) {
            landieSDK = (I351SDK) getSDKInstance("351", "com.cybenia.thirdsdk.Ald351SDK");
        } else {
            landieSDK = new ThirdSDKDefault("351");
        }

        // Channels 344, 348 and 341 share one class, loaded into thirdSDK with sdkName 331.
        if (Utils.ConfigUtil.getChannelId(application).equals("344") || Utils.ConfigUtil.getChannelId(application).equals("348") || Utils.ConfigUtil.getChannelId(application).equals("341")) {
            thirdSDK = getSDKInstance("331", "com.cybenia.thirdsdk.Ald331SDK");
        } else {
            thirdSDK = new ThirdSDKDefault("331");
        }
    }

    /**
     * Calls init on all seven fields, so it must follow applicationOnCreate. Only googleSDK also
     * receives a value, the GOOGLE_CLIENT_ID entry from the config file.
     */
    public void init(Activity activity) {
        googleSDK.init(activity, Utils.ConfigUtil.readConfigFromFile(activity, ConfigContans.GOOGLE_CLIENT_ID, ""));
        facebookSDK.init(activity);
        huaweiSDK.init(activity);
        qooSDK.init(activity);
        thirdSDK.init(activity);
        leidianSDK.init(activity);
        landieSDK.init(activity);
    }

    /**
     * Reaches six fields; facebookSDK gets no resume call.
     */
    public void onResume() {
        thirdSDK.onResume();
        googleSDK.onResume();
        huaweiSDK.onResume();
        qooSDK.onResume();
        leidianSDK.onResume();
        landieSDK.onResume();
    }

    /**
     * Every request code goes, in this order, to these four fields with the same callback; the
     * fallback ignores it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, IResultInfoCallBack resultInfoCallBack) {
        facebookSDK.onActivityResult(requestCode, resultCode, data, resultInfoCallBack);
        huaweiSDK.onActivityResult(requestCode, resultCode, data, resultInfoCallBack);
        qooSDK.onActivityResult(requestCode, resultCode, data, resultInfoCallBack);
        leidianSDK.onActivityResult(requestCode, resultCode, data, resultInfoCallBack);
    }

    /**
     * Only qooSDK and leidianSDK are told to log out, and both share one callback object.
     */
    public void logout(Activity activity, IResultInfoCallBack mIResultInfoCallBack) {
        qooSDK.logout(activity, mIResultInfoCallBack);
        leidianSDK.logout(activity, mIResultInfoCallBack);
    }

    /**
     * The google value from LoginMode and the literal modes 11, 4, 16 and 19 select googleSDK,
     * huaweiSDK, facebookSDK, qooSDK and landieSDK; for example, mode 16 goes to qooSDK. Any other
     * mode answers at once with code -1 and no data, unlike the fallback's isLogged, which also
     * sets a mode field.
     */
    public void isLogged(Activity activity, int loginMode, IResultInfoCallBack mIResultInfoCallBack) {
        if (loginMode == LoginMode.getInstance().google) {
            googleSDK.isLogged(activity, mIResultInfoCallBack);
        } else if (loginMode == 11) {
            huaweiSDK.isLogged(activity, mIResultInfoCallBack);
        } else if (loginMode == 4) {
            facebookSDK.isLogged(activity, mIResultInfoCallBack);
        } else if (loginMode == 16) {
            qooSDK.isLogged(activity, mIResultInfoCallBack);
        } else if (loginMode == 19) {
            landieSDK.isLogged(activity, mIResultInfoCallBack);
        } else {
            ResultInfo result = new ResultInfo();
            result.code = -1;
            mIResultInfoCallBack.onResultReceived(result);
        }
    }

    /**
     * Only leidianSDK receives the destroy event.
     */
    public void onDestroy(Activity activity) {
        leidianSDK.onDestroy(activity);
    }

    /**
     * Fallback for any manager field when a class is missing or the channel does not match.
     * Lifecycle hooks do nothing, user-facing actions show a toast, and queries report not logged
     * in, not existing and a null name.
     */
    class ThirdSDKDefault implements IAldThird, IGoogle, IFaceBook, I336SDK, I345SDK, I338SDK, I351SDK {
        private String mSdkName;

        public ThirdSDKDefault(String sdkName) {
            mSdkName = sdkName;
        }

        @Override
        public void applicationOnCreate(Application application) {

        }

        @Override
        public void init(Activity activity, String str) {

        }

        @Override
        public void review(boolean isReview, Activity activity) {
            // The name is joined straight to "sdk"; for example, name 336 shows "336sdk null ,
            // please check".
            Utils.ToastUtil.show(activity, mSdkName + "sdk null , please check");
        }

        @Override
        public void login(Activity activity, IResultInfoCallBack mIResultInfoCallBack) {
            Utils.ToastUtil.show(activity, mSdkName + "sdk null , please check");
        }

        @Override
        public void logout(Activity act, IResultInfoCallBack resultInfoCallBack) {

        }

        @Override
        public void onPause(Activity activity) {

        }

        @Override
        public void goAsodesk(Activity activity) {

        }

        @Override
        public void onResume(Activity activity) {

        }

        @Override
        public void onDestroy(Activity activity) {

        }

        @Override
        public void pay(Activity activity, String productCode, String ext, IResultInfoCallBack mIResultInfoCallBack) {
            Utils.ToastUtil.show(activity, mSdkName + "sdk null , please check");
        }

        @Override
        public void isLogged(Activity activity, IResultInfoCallBack mIResultInfoCallBack) {
            // Answers before returning, with code -1 and data {"mode": LoginMode none}.
            ResultInfo result = new ResultInfo();
            result.code = -1;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mode", LoginMode.getInstance().none);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result.data = jsonObject.toString();
            mIResultInfoCallBack.onResultReceived(result);
        }

        @Override
        public void payWithCallBack(Activity activity, String productCode, IResultInfoWithCallback mIResultInfoWithCallback) {

        }

        @Override
        public boolean exist() {
            return false;
        }

        @Override
        public String getSDKName() {
            return null;
        }

        @Override
        public void init(Activity activity) {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data, IResultInfoCallBack resultInfoCallBack) {

        }

        @Override
        public void roleLogin(Activity activity, RoleData roleData) {

        }

        @Override
        public void transferToAppStore(Activity activity) {
            Utils.ToastUtil.show(activity, mSdkName + "sdk null , please check");
        }

        @Override
        public void invite(Activity activity, Object sdkParams, IResultInfoCallBack resultInfoCallBack) {
            Utils.ToastUtil.show(activity, mSdkName + "sdk null , please check");
        }

        @Override
        public void share(Activity activity, Object sdkParams, String dataType, IResultInfoCallBack resultInfoCallBack) {

        }

        @Override
        public void fansHome(Activity activity, Object data, IResultInfoCallBack resultInfoCallBack) {
            Utils.ToastUtil.show(activity, mSdkName + "sdk null , please check");
        }
    }
}
