/*
 * Adds to the shared contracts an init with a key, review prompts and a store-page jump.
 */
package com.cybenia.user.distribute;

import android.app.Activity;

public interface IGoogle extends IAldThird, IThirdUser {
    void init(Activity activity, String googleKey);

    void onDestroy();

    void review(boolean invoke, Activity activity);

    void transferToAppStore(Activity activity);
}
