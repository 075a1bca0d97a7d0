/*
 * Decides which extend functions are on from AldUserInitData's init data, and dispatches a code to
 * the handler that runs it.
 */
package com.cybenia.sdk;

import android.app.Activity;

import com.cybenia.common.callback.ExtendCallBack;
import com.cybenia.user.AldUserInitData;
import com.cybenia.user.AldUserSDK;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extend functions, switched on by the init data's "rule" list: 101 share a link, 103 the
 * Facebook fans page, 104 share an image, 105 the app's store page.
 */
public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    /**
     * True only when the rule array holds code; for example rule [101, 105] gives true for 105 and
     * false for 103. No init data, or no rule array, gives false, and non-numeric entries read as
     * 0.
     */
    public boolean isFunctionSupported(int code) {
        JSONObject initData = AldUserInitData.getInstance().mInitData;
        JSONArray rule = initData == null ? null : initData.optJSONArray("rule");
        for (int i = 0; rule != null && i < rule.length(); i++) {
            if (rule.optInt(i) == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatch does not consult isFunctionSupported. Any other code, 102 included, calls onFailed
     * at once, so callBack must be non-null. Codes 101 and 104 go to GameSdkImpl, 103 and 105 to
     * AldUserSDK.
     */
    public void callFunctionWithParamsCallBack(Activity activity, int code, ExtendCallBack callBack) {
        switch (code) {
            case 101:
                GameSdkImpl.getInstance().facebookShareUrl(activity, callBack);
                break;
            case 104:
                GameSdkImpl.getInstance().facebookShareImage(activity, callBack);
                break;
            case 103:
                AldUserSDK.getInstance().facebookFansHome(activity, callBack);
                break;
            case 105:
                AldUserSDK.getInstance().transferToAppStore(activity, callBack);
                break;
            default:
                callBack.onFailed();
        }
    }
}
