// Stand-in for billing product details: only the product id.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    /**
     * The library parses a JSON string here; this stub takes the product id as is.
     */
    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
