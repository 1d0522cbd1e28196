/*
 * Runnable that, each time it runs, passes its stored BrowserActivity to
 * BrowserActivity.forwardMaybeShowTips and keeps no other state.
 */
package com.torsavia.cast.xcast;

public final class BrowserRunnable2 implements Runnable {
    public final BrowserActivity activity;

    public BrowserRunnable2(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BrowserActivity.forwardMaybeShowTips(activity);
    }
}
