/*
 * Debug logger gated by a static switch, writing under the ald_sdk tag.
 */
package com.cybenia.common.util.futils;

import android.util.Log;

/**
 * Debug log that writes only while switched on (SDK_LOG_SWITCH).
 */
public class FLogger {
    private static final String TAG = "ald_sdk";
    /**
     * False by default, so nothing is logged until setSwitch(true).
     */
    private static boolean sSwitch;

    public static void setSwitch(boolean on) {
        sSwitch = on;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (sSwitch) {
            Log.d(tag, msg);
        }
    }
}
