/*
 * Bridges the sleep timer to the browser screen: every onAction call forwards to
 * BrowserActivity.forwardSchedulePoll with the activity captured at construction.
 */
package com.torsavia.cast.xcast;

import sleep.SleepTimerListener;

public final class BrowserCallback implements SleepTimerListener {
  public final BrowserActivity activity;

  public BrowserCallback(BrowserActivity activity) {
    super();
    this.activity = activity;
  }

  @Override  // sleep.SleepTimerListener
  public final void onAction() {
    BrowserActivity.forwardSchedulePoll(this.activity);
  }
}
