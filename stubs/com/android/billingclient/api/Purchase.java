// Stand-in for com.android.billingclient.api.Purchase (Google Play Billing Library; not served by Maven Central).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A purchase as the billing service reports it. Here one exists only after a test's own call to
 * BillingClient.testOnlyGrantPurchase.
 */
public final class Purchase {
    private final List<String> products;
    private final String purchaseToken;
    private final String orderId;
    private final long purchaseTime;
    private final int purchaseState;
    boolean acknowledged;

    Purchase(List<String> products, String purchaseToken, String orderId, long purchaseTime, int purchaseState,
             boolean acknowledged) {
        this.products = Collections.unmodifiableList(new ArrayList<>(products));
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
        this.purchaseTime = purchaseTime;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
    }

    public List<String> getProducts() {
        return products;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /**
     * Always false here, unlike the library, which reports whether the purchase renews
     * automatically.
     */
    public boolean isAutoRenewing() {
        return false;
    }

    /**
     * Always 1 here, unlike the library, where a purchase made with a larger quantity reports that
     * quantity.
     */
    public int getQuantity() {
        return 1;
    }

    @Override
    public String toString() {
        return "Purchase{products=" + products + ", state=" + purchaseState + "}";
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }
}
