/*
 * Stateless adapter that passes the consume success flag from the billing listener to
 * BillingManager's static onConsumed handler.
 */
package callbacks;

import billing.ClickActionHandler;

import com.torsavia.cast.xcast.iab.BillingManager;

/**
 * Hands a consume result to BillingManager.onConsumed.
 */
public final class ConsumeCallback implements ClickActionHandler.ConsumeListener {
    @Override
    public void onConsumed(boolean success) {
        BillingManager.onConsumed(success);
    }
}
