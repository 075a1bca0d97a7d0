/*
 * Immutable product entry whose id, name and amount are all kept as strings; toString is its only
 * output, in the form ProductDetails{productId='test1', name='…', amount='0.99'}.
 */
package com.cybenia.sdk.model;

/**
 * One product of the server's product list.
 */
public class ProductDetails {
    private final String productId;
    private final String name;
    private final String amount;

    public ProductDetails(String productId, String name, String amount) {
        this.productId = productId;
        this.name = name;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId='" + productId + "', name='" + name + "', amount='" + amount + "'}";
    }
}
