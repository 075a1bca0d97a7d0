package ru.rustore.sdk.billingclient.model.purchase;
// Stand-in for RuStore's Purchase (not served here): one recorded purchase.

public class Purchase {
    private final String purchaseId;
    private final String subscriptionToken;
    private final PurchaseState purchaseState;
    private final String developerPayload;

    public Purchase(String purchaseId, String subscriptionToken, PurchaseState purchaseState, String developerPayload) {
        this.purchaseId = purchaseId;
        this.subscriptionToken = subscriptionToken;
        this.purchaseState = purchaseState;
        this.developerPayload = developerPayload;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getSubscriptionToken() {
        return subscriptionToken;
    }

    public PurchaseState getPurchaseState() {
        return purchaseState;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
