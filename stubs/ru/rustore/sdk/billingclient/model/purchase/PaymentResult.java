package ru.rustore.sdk.billingclient.model.purchase;
// Stand-in for RuStore's PaymentResult (not served here): how a purchase ended.

public abstract class PaymentResult {
    private final String purchaseId;

    private PaymentResult(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public static final class Success extends PaymentResult {
        private final String subscriptionToken;

        public Success(String purchaseId, String subscriptionToken) {
            super(purchaseId);
            this.subscriptionToken = subscriptionToken;
        }

        public String getSubscriptionToken() {
            return subscriptionToken;
        }
    }

    public static final class Cancelled extends PaymentResult {
        public Cancelled(String purchaseId) {
            super(purchaseId);
        }
    }

    public static final class Failure extends PaymentResult {
        private final String productId;
        private final Integer errorCode;

        public Failure(String purchaseId, String productId, Integer errorCode) {
            super(purchaseId);
            this.productId = productId;
            this.errorCode = errorCode;
        }

        public String getProductId() {
            return productId;
        }

        public Integer getErrorCode() {
            return errorCode;
        }
    }
}
