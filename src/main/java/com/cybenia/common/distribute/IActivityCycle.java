/*
 * Callbacks mirroring an activity's result, window and lifecycle events, so a module can receive
 * the same events as its host.
 */
package com.cybenia.common.distribute;

import android.app.Activity;
import android.content.Intent;

public interface IActivityCycle {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onWindowFocusChanged(boolean hasFocus, Activity activity);

    void onAttachedToWindow();

    void onDetachedFromWindow();

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);
}
