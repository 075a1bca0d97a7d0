package com.cybenia.common.util.device;

import android.app.Application;

import com.cybenia.common.util.Utils;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.common.util.thread.ThreadManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

public class DeviceUtils {
    /**
     * The advertising id may not be read on the main thread; it is kept for the activation report.
     */
    public static void googleAdvertisingIdInit(final Application application) {
        ThreadManager.getInstance().execute(() -> {
            try {
                String adid = AdvertisingIdClient.getAdvertisingIdInfo(application).getId();
                Utils.SpUtils.setStringValue(application, "ald_google_adid", adid);
            } catch (IOException e) {
                FLogger.d("googleAdvertisingIdInit: " + e);
            }
        });
    }
}
