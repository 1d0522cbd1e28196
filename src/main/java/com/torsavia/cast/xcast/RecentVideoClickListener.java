/*
 * Hands each view click to RecentVideoActivity.onCastClickedStatic, with the activity captured at
 * construction and the clicked view.
 */
package com.torsavia.cast.xcast;

import android.view.View;

public final class RecentVideoClickListener implements View.OnClickListener {
  public final RecentVideoActivity activity;

  public RecentVideoClickListener(RecentVideoActivity activity) {
    super();
    this.activity = activity;
  }

  @Override  // android.view.View$OnClickListener
  public final void onClick(View view) {
    RecentVideoActivity.onCastClickedStatic(this.activity, view);
  }
}
