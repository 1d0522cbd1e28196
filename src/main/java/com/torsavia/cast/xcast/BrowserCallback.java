package com.torsavia.cast.xcast;

import callback.ActionCallback;

/**
 * Every action forwards the stored activity to BrowserActivity.forwardSchedulePoll, with no other
 * state.
 */
public final class BrowserCallback implements ActionCallback {
  public final BrowserActivity activity;

  public BrowserCallback(BrowserActivity activity) {
    super();
    this.activity = activity;
  }

  @Override  // callback.ActionCallback
  public final void onAction() {
    BrowserActivity.forwardSchedulePoll(this.activity);
  }
}
