package com.android.billingclient.api;
// Stand-in for Google Play Billing's Purchase (not served here): one completed purchase.

import java.util.ArrayList;

public class Purchase {
    private final String packageName;
    private final ArrayList<String> skus = new ArrayList<>();
    private final String token;
    private final AccountIdentifiers ids;

    public interface PurchaseState {
        int PURCHASED = 1;
    }

    Purchase(String packageName, String sku, String token, AccountIdentifiers ids) {
        this.packageName = packageName;
        skus.add(sku);
        this.token = token;
        this.ids = ids;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return ids;
    }

    public ArrayList<String> getSkus() {
        return skus;
    }

    public String getPurchaseToken() {
        return token;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Always PURCHASED here; the library can also report PENDING.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }
}
