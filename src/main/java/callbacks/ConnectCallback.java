/*
 * Connects the billing client's connect listener to BillingManager's static handler, passing along
 * the BillingManager instance given at construction together with the queried flag and the
 * purchases list.
 */
package callbacks;

import billing.ClickActionHandler;

import com.torsavia.cast.xcast.iab.BillingManager;

import java.util.List;

/**
 * Hands the connect result (purchases queried, purchases) to BillingManager.onConnected.
 */
public final class ConnectCallback implements ClickActionHandler.ConnectListener {
    private final BillingManager manager;

    public ConnectCallback(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConnected(boolean purchasesQueried, List purchases) {
        BillingManager.onConnected(this.manager, purchasesQueried, purchases);
    }
}
