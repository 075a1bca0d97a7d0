package ru.rustore.sdk.billingclient.provider;
// Stand-in for RuStore's BillingClientThemeProvider (not served here): the payment screen's theme.

public interface BillingClientThemeProvider {
}
