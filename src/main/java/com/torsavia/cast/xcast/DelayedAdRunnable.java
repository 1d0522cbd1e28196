/*
 * CastBaseActivity.delayShowFullScreenAd posts this with a 500 ms delay; when it runs, the ad
 * shows only if an activity is in front at that moment.
 */
package com.torsavia.cast.xcast;

public final class DelayedAdRunnable implements Runnable {
    public final CastBaseActivity activity;

    public DelayedAdRunnable(CastBaseActivity castBaseActivity) {
        this.activity = castBaseActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CastBaseActivity.runDelayedAdCheck(this.activity);
    }
}
