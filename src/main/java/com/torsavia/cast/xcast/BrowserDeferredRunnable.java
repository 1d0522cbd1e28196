/*
 * Runnable that, each time it runs, calls BrowserActivity.forwardOnCastClick for the activity
 * captured at construction.
 */
package com.torsavia.cast.xcast;

public final class BrowserDeferredRunnable implements Runnable {
  public final BrowserActivity activity;

  public BrowserDeferredRunnable(BrowserActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final void run() {
    BrowserActivity.forwardOnCastClick(this.activity);
  }
}
