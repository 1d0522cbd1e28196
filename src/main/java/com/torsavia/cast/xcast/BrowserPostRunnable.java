/*
 * Runnable that, each time it runs, calls BrowserActivity.forwardLoadHistoryList for the activity
 * captured at construction.
 */
package com.torsavia.cast.xcast;

public final class BrowserPostRunnable implements Runnable {
  public final BrowserActivity activity;

  public BrowserPostRunnable(BrowserActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final void run() {
    BrowserActivity.forwardLoadHistoryList(this.activity);
  }
}
