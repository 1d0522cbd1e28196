/*
 * Receives purchase outcomes from ClickActionHandler on behalf of a BillingManager. A purchase is
 * tracked and logged, then a new query for owned purchases runs. Its result comes back through
 * ProductsUpdateListener, and the stored entitlement flags are rewritten from it. BillingManager
 * listeners then get a state change and a purchase result.
 */
package com.torsavia.cast.xcast.iab;

import billing.BillingError;
import billing.ClickActionHandler;
import billing.PurchaseInfo;

import events.EventTracker;

import java.util.List;

class BillingListener implements ClickActionHandler.PurchaseListener {
    final BillingManager manager;

    BillingListener(BillingManager billingManager) {
        this.manager = billingManager;
    }

    public static void handlePurchases(BillingListener billingListener, boolean z, List list) {
        billingListener.refreshAfterQuery(z, list);
    }

    private void refreshAfterQuery(boolean z, List list) {
        BillingManager.updateEntitlementsFrom(this.manager, list, false);
        BillingManager.notifyListeners(this.manager);
        // Reports success with code 0 only after the flags are rewritten and listeners are told of
        // the state change, so the new entitlements are visible when the result arrives.
        BillingManager.notifyPurchaseFrom(this.manager, true, 0);
    }

    @Override // billing.ClickActionHandler.PurchaseListener
    public void onError(BillingError error) {
        // Errors reach listeners only while the manager is ready and has a handler; otherwise they
        // are dropped.
        if (BillingManager.BillingState.isReady(BillingManager.getState(this.manager)) && BillingManager.getBilling(this.manager) != null) {
            BillingManager.notifyPurchaseFrom(this.manager, false, error.getCode());
        }
    }

    @Override // billing.ClickActionHandler.PurchaseListener
    public void onPurchased(PurchaseInfo purchase) {
        // With no handler the purchase is neither tracked nor followed by a refresh.
        if (BillingManager.getBilling(this.manager) == null) {
            return;
        }
        BillingManager.trackPurchaseFrom(this.manager, purchase);
        EventTracker.track("PurchaseSuccess");
        // Queries every owned purchase rather than using only the new one, because
        // updateEntitlements sets each flag from the full list, so a list holding only the new
        // purchase would clear the others.
        BillingManager.getBilling(this.manager).queryPurchases(new ProductsUpdateListener(this));
    }
}
