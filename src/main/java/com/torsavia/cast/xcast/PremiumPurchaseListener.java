package com.torsavia.cast.xcast;

import com.torsavia.cast.xcast.iab.BillingManager;

/**
 * Receives entitlement results from BillingManager and passes the three flags unchanged and in
 * order to PremiumActivity.bridgeTrialGate with the captured activity.
 */
public final class PremiumPurchaseListener implements BillingManager.EntitlementsCallback {
    public final PremiumActivity activity;

    public PremiumPurchaseListener(PremiumActivity premiumActivity) {
        this.activity = premiumActivity;
    }

    @Override
    public final void onEntitlements(boolean z, boolean z2, boolean z3) {
        PremiumActivity.bridgeTrialGate(this.activity, z, z2, z3);
    }
}
