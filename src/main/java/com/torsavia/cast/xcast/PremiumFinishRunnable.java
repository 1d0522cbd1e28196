package com.torsavia.cast.xcast;

/**
 * Runnable that calls PremiumActivity.bridgeYearlyClick on the activity captured at construction.
 */
public final class PremiumFinishRunnable implements Runnable {
    public final PremiumActivity activity;

    public PremiumFinishRunnable(PremiumActivity premiumActivity) {
        this.activity = premiumActivity;
    }

    @Override
    public final void run() {
        PremiumActivity.bridgeYearlyClick(this.activity);
    }
}
