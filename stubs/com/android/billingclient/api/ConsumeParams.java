package com.android.billingclient.api;
// Stand-in for Google Play Billing's ConsumeParams (not served here): the token of the purchase to consume.

public class ConsumeParams {
    String token;

    private ConsumeParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final ConsumeParams params = new ConsumeParams();

        public Builder setPurchaseToken(String token) {
            params.token = token;
            return this;
        }

        public ConsumeParams build() {
            return params;
        }
    }
}
