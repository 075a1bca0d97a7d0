/*
 * Sends a one-time device report through ApiClient's report call and records success in shared
 * preferences.
 */
package com.cybenia.common.module.activate;

import android.content.Context;
import android.os.Build;

import com.cybenia.api.ApiClient;
import com.cybenia.common.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the device's first start once per install, and remembers it once the server took it.
 */
public class DeviceActivateSdkManager {
    private static DeviceActivateSdkManager instance;
    private Context mContext;

    /**
     * Not synchronized. Every call replaces the context with the application context, so no
     * activity is held.
     */
    public static DeviceActivateSdkManager getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceActivateSdkManager();
        }
        instance.mContext = context.getApplicationContext();
        return instance;
    }

    public void sdkActive() {
        // Once the flag is set, later calls return at once without any request.
        if (Utils.SpUtils.getBooleanValue(mContext, "ald_device_activated")) {
            return;
        }
        // adid is "" until DeviceUtils.googleAdvertisingIdInit has stored it.
        String info = "adid=" + Utils.SpUtils.getStringValue(mContext, "ald_google_adid") + " model=" + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT;
        ApiClient.getInstance().apiReportWX("oversea_sdk_device", "device_activate", info, "first_start", response -> {
            try {
                // A missing code counts as -1, which is a failure. The empty reply of a failed
                // request throws and is caught, so the flag stays unset and the next call reports
                // again.
                if (new JSONObject(response).optInt("code", -1) == 0) {
                    Utils.SpUtils.setBooleanValue(mContext, "ald_device_activated", true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }
}
