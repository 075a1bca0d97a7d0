/*
 * Applies a recorded screen orientation to activities as they are created, through a single
 * Application lifecycle listener.
 */
package com.cybenia.common.distribute.resadapter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cybenia.sdk.GameSdkImpl;

/**
 * Gives every activity other than the game's the orientation that GameSdkImpl.init recorded.
 */
public class ActivityAdapter {
    private static final ActivityAdapter instance = new ActivityAdapter();

    public static ActivityAdapter getInstance() {
        return instance;
    }

    /**
     * Call once during application start. Each call registers another listener, and activities
     * created before the call are not touched.
     */
    public void onApplicationInit(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                GameSdkImpl sdk = GameSdkImpl.getInstance();
                // The game's activity is matched by identity and left alone. -1 is
                // SCREEN_ORIENTATION_UNSPECIFIED, so nothing is forced until an orientation is
                // recorded. The orientation is applied only at creation, so a later change reaches
                // only new activities.
                if (activity != sdk.mActivity && sdk.screenOrientation != -1) {
                    activity.setRequestedOrientation(sdk.screenOrientation);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
