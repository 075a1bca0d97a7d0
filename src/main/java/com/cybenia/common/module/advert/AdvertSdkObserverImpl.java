package com.cybenia.common.module.advert;

import android.content.Context;

import com.cybenia.common.module.advert.conts.AdvertStatusEnum;
import com.cybenia.common.util.futils.Logger;

/**
 * Plain stand-in for the ad platforms' SDKs, which this build has none of: it logs each event.
 */
public class AdvertSdkObserverImpl {
    public void onAdvertReport(Context context, AdvertStatusEnum status, String value) {
        Logger.d("AdvertSdkObserver", status + " " + value);
    }
}
