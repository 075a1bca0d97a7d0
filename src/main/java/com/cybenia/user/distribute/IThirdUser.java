/*
 * Sign-in contract: login, logout and a signed-in check, each answering through an
 * IResultInfoCallBack.
 */
package com.cybenia.user.distribute;

import android.app.Activity;

public interface IThirdUser {
    void login(Activity activity, IResultInfoCallBack callBack);

    void logout(Activity activity, IResultInfoCallBack callBack);

    void isLogged(Activity activity, IResultInfoCallBack callBack);
}
