/*
 * Runnable that, when run, calls PremiumActivityNew.forwardPurchaseYearly for the activity
 * captured at construction.
 */
package com.torsavia.cast.xcast;

public final class PremiumStartTask implements Runnable {
    public final PremiumActivityNew activity;

    public PremiumStartTask(PremiumActivityNew activityNew) {
        this.activity = activityNew;
    }

    @Override
    public final void run() {
        PremiumActivityNew.forwardPurchaseYearly(this.activity);
    }
}
