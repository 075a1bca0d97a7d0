package ru.rustore.sdk.billingclient;
// Stand-in for RuStore's billing client (not served here): holds this app's purchases; unavailable unless paid.

import android.content.Intent;

import ru.rustore.sdk.billingclient.usecase.ProductsUseCase;
import ru.rustore.sdk.billingclient.usecase.PurchasesUseCase;

public class RuStoreBillingClient {
    public static final Companion Companion = new Companion();
    public static boolean paid;

    private final String consoleApplicationId;
    private final PurchasesUseCase purchases = new PurchasesUseCase();

    RuStoreBillingClient(String consoleApplicationId) {
        this.consoleApplicationId = consoleApplicationId;
    }

    public PurchasesUseCase getPurchases() {
        return purchases;
    }

    public ProductsUseCase getProducts() {
        return new ProductsUseCase();
    }

    public void onNewIntent(Intent intent) {
    }

    @Override
    public String toString() {
        return "RuStoreBillingClient(" + consoleApplicationId + ")";
    }

    public static final class Companion {
    }
}
