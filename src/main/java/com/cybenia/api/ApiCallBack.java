/*
 * Callback that receives a server reply body as text.
 */
package com.cybenia.api;

public interface ApiCallBack {
    void onFinish(String response);
}
