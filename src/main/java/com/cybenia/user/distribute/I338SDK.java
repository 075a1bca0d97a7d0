/*
 * Contract loaded for channel 338: IAldThird and IThirdUser plus review, store transfer, callback
 * payment and role login.
 */
package com.cybenia.user.distribute;

import android.app.Activity;

import com.cybenia.sdk.model.RoleData;

public interface I338SDK extends IAldThird, IThirdUser {
    void review(boolean isReview, Activity activity);

    void transferToAppStore(Activity activity);

    void payWithCallBack(Activity activity, String productCode, IResultInfoWithCallback mIResultInfoWithCallback);

    void roleLogin(Activity activity, RoleData roleData);
}
