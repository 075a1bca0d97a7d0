package ru.rustore.sdk.billingclient.model.purchase;
// Stand-in for RuStore's PurchaseState (not served here): where a purchase stands.

public enum PurchaseState {
    CREATED, INVOICE_CREATED, PAID, CONFIRMED
}
