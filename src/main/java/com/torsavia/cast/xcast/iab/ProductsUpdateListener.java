/*
 * Purchases-query callback that BillingListener creates after a purchase. It forwards the success
 * flag and the purchase list back to that BillingListener, which rewrites the stored flags and
 * notifies listeners.
 */
package com.torsavia.cast.xcast.iab;

import billing.ClickActionHandler;

import java.util.List;

public final class ProductsUpdateListener implements ClickActionHandler.PurchasesCallback {
    public final BillingListener listener;

    public ProductsUpdateListener(BillingListener billingListener) {
        this.listener = billingListener;
    }

    @Override // billing.ClickActionHandler.PurchasesCallback
    public final void onPurchasesQueried(boolean z, List list) {
        BillingListener.handlePurchases(this.listener, z, list);
    }
}
