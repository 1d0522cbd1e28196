/*
 * Runnable that calls RecentVideoActivity.reloadItems for the captured activity; each run triggers
 * a fresh reload.
 */
package com.torsavia.cast.xcast;

public final class RecentVideoRunnable implements Runnable {
  public final RecentVideoActivity activity;

  public RecentVideoRunnable(RecentVideoActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final void run() {
    RecentVideoActivity.reloadItems(this.activity);
  }
}
