/*
 * Unconditional debug logger under the ald_sdk tag.
 */
package com.cybenia.common.util.futils;

import android.util.Log;

/**
 * Log that always writes.
 */
public class Logger {
    private static final String TAG = "ald_sdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * a is a message prefix, not a tag: the output is "a: b".
     */
    public static void d(String a, String b) {
        Log.d(TAG, a + ": " + b);
    }
}
