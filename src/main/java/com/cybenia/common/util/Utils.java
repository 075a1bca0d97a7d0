/*
 * Static helper groups: toasts, settings read from an asset file, values kept in one private
 * preferences file, and lookup of resource ids by name. ConfigUtil keeps the loaded properties for
 * the life of the process. The other helpers keep no state besides the toast context from init.
 */
package com.cybenia.common.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class Utils {

    public static class ToastUtil {
        /**
         * Set by init, which must run before show(String) uses it.
         */
        private static Context sContext;

        public static void init(Application application) {
            sContext = application;
        }

        public static void show(Context context, String msg) {
            // Toast needs a thread with a Looper, so call this from the main thread.
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }

        public static void show(String msg) {
            show(sContext, msg);
        }
    }

    /**
     * Settings from assets/ald_config.properties, read once.
     */
    public static class ConfigUtil {
        /**
         * Null until the first read, and never reloaded after that.
         */
        private static Properties sConfig;

        public static synchronized String readConfigFromFile(Context context, String key, String defaultValue) {
            if (sConfig == null) {
                Properties config = new Properties();
                // The context is used only on this first load, to open the asset.
                try (Reader reader = new InputStreamReader(context.getAssets().open("ald_config.properties"), StandardCharsets.UTF_8)) {
                    config.load(reader);
                } catch (IOException e) {
                    // A missing or unreadable file is only printed. The set, empty or partly
                    // loaded, is still cached below, so absent keys return their default for the
                    // rest of the process.
                    e.printStackTrace();
                }
                sConfig = config;
            }
            return sConfig.getProperty(key, defaultValue);
        }

        /**
         * Returns "" when SDK_CHANNEL_ID is not set.
         */
        public static String getChannelId(Context context) {
            return readConfigFromFile(context, "SDK_CHANNEL_ID", "");
        }
    }

    public static class SpUtils {
        /**
         * All values share the private file ald_sdk. The getters default to false, 0 or "" for
         * absent keys.
         */
        private static SharedPreferences sp(Context context) {
            return context.getSharedPreferences("ald_sdk", Context.MODE_PRIVATE);
        }

        public static boolean getBooleanValue(Context context, String key) {
            return sp(context).getBoolean(key, false);
        }

        public static void setBooleanValue(Context context, String key, boolean value) {
            // apply writes to disk in the background; reads in the same process see the new value
            // at once.
            sp(context).edit().putBoolean(key, value).apply();
        }

        public static int getIntValue(Context context, String key) {
            return sp(context).getInt(key, 0);
        }

        public static void setIntValue(Context context, String key, int value) {
            sp(context).edit().putInt(key, value).apply();
        }

        public static long getLongValue(Context context, String key) {
            return sp(context).getLong(key, 0);
        }

        public static void setLongValue(Context context, String key, long value) {
            sp(context).edit().putLong(key, value).apply();
        }

        public static String getStringValue(Context context, String key) {
            return sp(context).getString(key, "");
        }

        public static void setStringValue(Context context, String key, String value) {
            sp(context).edit().putString(key, value).apply();
        }
    }

    public static class ResUtil {
        public static int getResId(Context context, String type, String name) {
            // Looks up by name and type, such as layout or drawable, in the app's own package; 0
            // means not found.
            return context.getResources().getIdentifier(name, type, context.getPackageName());
        }
    }
}
