/*
 * Holds a browser activity so that a later run call invokes BrowserActivity.forwardFocusUrlInput
 * on it, deferring that call until then.
 */
package com.torsavia.cast.xcast;

public final class BrowserRefreshRunnable implements Runnable {
    public final BrowserActivity browser;

    public BrowserRefreshRunnable(BrowserActivity browserActivity) {
        this.browser = browserActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BrowserActivity.forwardFocusUrlInput(this.browser);
    }
}
