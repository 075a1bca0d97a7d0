/*
 * Fetches the server's init data and stores it on AldUserInitData before signalling through IBack.
 */
package com.cybenia.sdk;

import android.app.Activity;

import com.cybenia.api.ApiClient;
import com.cybenia.common.callback.IBack;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.user.AldUserInitData;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiSpace {
    private static final ApiSpace instance = new ApiSpace();

    public static ApiSpace getInstance() {
        return instance;
    }

    /**
     * Keeps the server's init data (null when it gave none) and calls back either way.
     */
    public void getInitData(final Activity activity, final IBack back) {
        ApiClient.getInstance().apiInit(response -> {
            JSONObject initData = null;
            try {
                JSONObject resJsonObject = new JSONObject(response);
                // optInt defaults to 0, so a reply without a code counts as success; for example
                // {"data":{...}} keeps that object.
                if (resJsonObject.optInt("code") == 0) {
                    initData = resJsonObject.optJSONObject("data");
                } else {
                    // Runs on the main thread, since ApiClient delivers replies there.
                    Utils.ToastUtil.show(activity, resJsonObject.optString("msg"));
                }
            } catch (JSONException e) {
                // The empty reply of a failed request lands here, leaving initData null.
                FLogger.d("getInitData: " + e);
            }
            // Always overwritten, so a failed call clears data kept by an earlier one, and Extend
            // then finds no rules.
            AldUserInitData.getInstance().mInitData = initData;
            // back runs on every outcome.
            back.callBack();
        });
    }
}
