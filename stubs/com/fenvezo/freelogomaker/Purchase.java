// Stand-in for Google Play in-app billing's Purchase: a purchased (state 0) order of one product.
package com.fenvezo.freelogomaker;

public class Purchase {
    private final String orderId;
    private final String sku;

    public Purchase(String orderId, String sku) {
        this.orderId = orderId;
        this.sku = sku;
    }

    public int getPurchaseState() {
        return 0;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "PurchaseInfo:" + orderId + " " + sku;
    }
}
