/*
 * Stateless adapter that passes the subscription product details list, unchanged, to
 * BillingManager's static onSubsDetails handler.
 */
package callbacks;

import billing.ClickActionHandler;

import com.torsavia.cast.xcast.iab.BillingManager;

import java.util.List;

/**
 * Hands subscription product details to BillingManager.onSubsDetails.
 */
public final class SubsDetailsCallback implements ClickActionHandler.DetailsCallback {
    @Override
    public void onDetailsQueried(List list) {
        BillingManager.onSubsDetails(list);
    }
}
