package com.xiaomi.billingclient.api;
// Stand-in for Xiaomi billing's SkuDetailsParams (not served here): which items to look up.

import java.util.List;

public class SkuDetailsParams {
    List<String> skusList = List.of();
    String type;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skusList) {
            params.skusList = skusList;
            return this;
        }

        public Builder setType(String type) {
            params.type = type;
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
