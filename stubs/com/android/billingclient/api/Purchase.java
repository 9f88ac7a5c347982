// Stand-in for Google Play Billing: a completed purchase.
package com.android.billingclient.api;

public class Purchase {
    private final String sku;
    private final String purchaseToken;

    /**
     * Takes fields directly; the library parses JSON.
     */
    Purchase(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
