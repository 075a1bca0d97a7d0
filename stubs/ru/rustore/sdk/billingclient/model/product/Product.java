package ru.rustore.sdk.billingclient.model.product;
// Stand-in for RuStore's Product (not served here): a product that can be bought.

public record Product(String productId) {
}
