/*
 * Adds to the common SDK and sign-in contracts an application-level setup plus invite, share and
 * fan-page calls; each takes an untyped parameter object and reports through IResultInfoCallBack.
 */
package com.cybenia.user.distribute;

import android.app.Activity;
import android.app.Application;

public interface IFaceBook extends IAldThird, IThirdUser {
    void applicationOnCreate(Application application);

    void invite(Activity activity, Object sdkParams, IResultInfoCallBack resultInfoCallBack);

    void share(Activity activity, Object sdkParams, String dataType, IResultInfoCallBack resultInfoCallBack);

    void fansHome(Activity activity, Object data, IResultInfoCallBack resultInfoCallBack);
}
