package com.google.android.gms.common.api;
// Stand-in for Google Play services' ApiException (not served here): a failure carrying a Status.

public class ApiException extends Exception {
    private final Status status;

    public ApiException(Status status) {
        super(status.toString());
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
