/*
 * Runnable that, when run, calls PremiumActivityNew.forwardAdjustDivider on the activity passed
 * in.
 */
package com.torsavia.cast.xcast;

public final class PremiumTaskRunnable implements Runnable {

    public final PremiumActivityNew activity;

    public PremiumTaskRunnable(PremiumActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PremiumActivityNew.forwardAdjustDivider(this.activity);
    }
}
