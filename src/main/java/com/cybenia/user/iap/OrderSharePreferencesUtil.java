/*
 * Static string helpers over the private "ald_orders" preferences file, which is fetched again on
 * every call. Writes use apply, so they are saved in the background after the method returns.
 */
package com.cybenia.user.iap;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The pending orders, in a SharedPreferences file of their own.
 */
public class OrderSharePreferencesUtil {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("ald_orders", Context.MODE_PRIVATE);
    }

    public static void setString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // An absent key reads as an empty string, not as null.
        return sp(context).getString(key, "");
    }

    public static void removeString(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    /**
     * Returns every stored entry at once.
     */
    public static Map<String, ?> getAllString(Context context) {
        return sp(context).getAll();
    }
}
