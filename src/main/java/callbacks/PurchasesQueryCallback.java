/*
 * Passes a purchases query result to BillingManager's static handler. The manager and the
 * EntitlementsCallback fixed at construction go with it, so the result is tied to the request that
 * asked for it.
 */
package callbacks;

import billing.ClickActionHandler;

import com.torsavia.cast.xcast.iab.BillingManager;

import java.util.List;

/**
 * Hands a purchases query result, with the caller's callback, to BillingManager.onPurchasesQueried.
 */
public final class PurchasesQueryCallback implements ClickActionHandler.PurchasesCallback {
    private final BillingManager manager;
    /**
     * Passed through as given; nothing here checks it for null.
     */
    private final BillingManager.EntitlementsCallback callback;

    public PurchasesQueryCallback(BillingManager manager, BillingManager.EntitlementsCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onPurchasesQueried(boolean success, List list) {
        BillingManager.onPurchasesQueried(this.manager, this.callback, success, list);
    }
}
