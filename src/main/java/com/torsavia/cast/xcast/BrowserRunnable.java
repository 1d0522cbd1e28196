package com.torsavia.cast.xcast;

/**
 * When run, it calls forwardPushHistory for the activity captured at creation.
 */
public final class BrowserRunnable implements Runnable {
    public final BrowserActivity activity;

    public BrowserRunnable(BrowserActivity browserActivity) {
        this.activity = browserActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BrowserActivity.forwardPushHistory(this.activity);
    }
}
