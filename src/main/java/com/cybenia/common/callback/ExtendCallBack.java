/*
 * Reports whether an extend function succeeded or failed, without details.
 */
package com.cybenia.common.callback;

public interface ExtendCallBack {
    void onSuccess();

    void onFailed();
}
