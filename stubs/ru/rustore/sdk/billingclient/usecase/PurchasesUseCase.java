package ru.rustore.sdk.billingclient.usecase;
// Stand-in for RuStore's PurchasesUseCase (not served here): buys, confirms and deletes purchases; unavailable unless paid.

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.Unit;
import ru.rustore.sdk.billingclient.RuStoreBillingClient;
import ru.rustore.sdk.billingclient.model.purchase.PaymentResult;
import ru.rustore.sdk.billingclient.model.purchase.Purchase;
import ru.rustore.sdk.billingclient.model.purchase.PurchaseState;
import ru.rustore.sdk.core.exception.RuStoreException;
import ru.rustore.sdk.core.tasks.Task;

public class PurchasesUseCase {
    private final Map<String, Purchase> purchases = new LinkedHashMap<>();

    public Task<PaymentResult> purchaseProduct(String productId, String orderId, Integer quantity, String developerPayload) {
        if (!RuStoreBillingClient.paid) {
            return failed("RuStore is not available");
        }
        Purchase purchase = new Purchase(UUID.randomUUID().toString(), UUID.randomUUID().toString(), PurchaseState.PAID, developerPayload);
        purchases.put(purchase.getPurchaseId(), purchase);
        return new Task<>(new PaymentResult.Success(purchase.getPurchaseId(), purchase.getSubscriptionToken()), null);
    }

    public Task<Unit> confirmPurchase(String purchaseId) {
        if (!RuStoreBillingClient.paid) {
            return failed("RuStore is not available");
        }
        Purchase purchase = purchases.get(purchaseId);
        if (purchase == null) {
            return failed("Unknown purchase " + purchaseId);
        }
        purchases.put(purchaseId, new Purchase(purchaseId, purchase.getSubscriptionToken(), PurchaseState.CONFIRMED, purchase.getDeveloperPayload()));
        return new Task<>(Unit.INSTANCE, null);
    }

    public Task<Unit> deletePurchase(String purchaseId) {
        if (!RuStoreBillingClient.paid) {
            return failed("RuStore is not available");
        }
        if (purchases.remove(purchaseId) == null) {
            return failed("Unknown purchase " + purchaseId);
        }
        return new Task<>(Unit.INSTANCE, null);
    }

    public Task<List<Purchase>> getPurchases() {
        if (!RuStoreBillingClient.paid) {
            return failed("RuStore is not available");
        }
        List<Purchase> open = new ArrayList<>();
        for (Purchase purchase : purchases.values()) {
            if (purchase.getPurchaseState() != PurchaseState.CONFIRMED) {
                open.add(purchase);
            }
        }
        return new Task<>(open, null);
    }

    private static <T> Task<T> failed(String message) {
        return new Task<>(null, new RuStoreException(message));
    }
}
