/*
 * Stateless adapter that passes the one-time product details list, unchanged and untyped, to
 * BillingManager's static onInAppDetails handler.
 */
package callbacks;

import billing.ClickActionHandler;

import com.torsavia.cast.xcast.iab.BillingManager;

import java.util.List;

/**
 * Hands one-time product details to BillingManager.onInAppDetails.
 */
public final class InAppDetailsCallback implements ClickActionHandler.DetailsCallback {
    @Override
    public void onDetailsQueried(List list) {
        BillingManager.onInAppDetails(list);
    }
}
