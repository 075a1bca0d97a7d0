package com.android.billingclient.api;
// Stand-in for Google Play Billing's BillingResult (not served here): a response code and message.

public class BillingResult {
    private final int code;
    private final String message;

    public BillingResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getResponseCode() {
        return code;
    }

    public String getDebugMessage() {
        return message;
    }
}
