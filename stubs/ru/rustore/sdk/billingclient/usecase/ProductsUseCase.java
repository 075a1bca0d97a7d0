package ru.rustore.sdk.billingclient.usecase;
// Stand-in for RuStore's products use case (not served here): looks up products; unavailable unless paid.

import java.util.ArrayList;
import java.util.List;

import ru.rustore.sdk.billingclient.RuStoreBillingClient;
import ru.rustore.sdk.billingclient.model.product.Product;
import ru.rustore.sdk.core.exception.RuStoreException;
import ru.rustore.sdk.core.tasks.Task;

public class ProductsUseCase {
    public Task<List<Product>> getProducts(List<String> productIds) {
        if (!RuStoreBillingClient.paid) {
            return new Task<>(null, new RuStoreException("RuStore is not available"));
        }
        List<Product> products = new ArrayList<>();
        for (String productId : productIds) {
            products.add(new Product(productId));
        }
        return new Task<>(products, null);
    }
}
