/*
 * The contract each managed third-party SDK fulfils: lifecycle calls, a presence check through
 * exist, store payment and activity results reported through IResultInfoCallBack, with onResume
 * declared both with and without an activity.
 */
package com.cybenia.user.distribute;

import android.app.Activity;
import android.content.Intent;

public interface IAldThird {
    void onPause(Activity activity);

    void init(Activity activity);

    void onResume(Activity activity);

    void onDestroy(Activity activity);

    String getSDKName();

    boolean exist();

    void goAsodesk(Activity activity);

    void onResume();

    void pay(Activity activity, String payType, String payData, IResultInfoCallBack callBack);

    void onActivityResult(int requestCode, int resultCode, Intent data, IResultInfoCallBack callBack);
}
