package com.samsung.android.sdk.iap.lib.vo;
// Stand-in for Samsung IAP's ErrorVo (not served here): a call's result code and message; 0 means success.

public class ErrorVo {
    private final int errorCode;
    private final String errorString;

    public ErrorVo(int errorCode, String errorString) {
        this.errorCode = errorCode;
        this.errorString = errorString;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorString() {
        return errorString;
    }

    public String getErrorDetailsString() {
        return errorString;
    }
}
