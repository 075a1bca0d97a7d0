/*
 * Callback for one payment: success carries no data, and failure carries an error text.
 */
package com.cybenia.thirdsdk;

public interface PaymentCallback {
    void onPaySuccess();

    void onPayFailed(String error);
}
