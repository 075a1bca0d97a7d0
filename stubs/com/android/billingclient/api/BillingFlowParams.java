package com.android.billingclient.api;
// Stand-in for Google Play Billing's BillingFlowParams (not served here): what to buy and for whom.

public class BillingFlowParams {
    SkuDetails skuDetails;
    String accountId;
    String profileId;

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder setObfuscatedAccountId(String id) {
            params.accountId = id;
            return this;
        }

        public Builder setObfuscatedProfileId(String id) {
            params.profileId = id;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
