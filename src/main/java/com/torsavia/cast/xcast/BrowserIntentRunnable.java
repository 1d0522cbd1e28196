/*
 * Holds a browser activity and an intent so that a later run call passes both to
 * BrowserActivity.forwardIntentReceived; nothing is forwarded until run is invoked.
 */
package com.torsavia.cast.xcast;

import android.content.Intent;

public final class BrowserIntentRunnable implements Runnable {
    public final BrowserActivity browser;
    public final Intent intent;

    public BrowserIntentRunnable(BrowserActivity browserActivity, Intent intent) {
        this.browser = browserActivity;
        this.intent = intent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BrowserActivity.forwardIntentReceived(this.browser, this.intent);
    }
}
