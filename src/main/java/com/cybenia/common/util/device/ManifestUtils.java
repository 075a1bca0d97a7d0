/*
 * Returns the app's package name from the given context.
 */
package com.cybenia.common.util.device;

import android.content.Context;

public class ManifestUtils {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
