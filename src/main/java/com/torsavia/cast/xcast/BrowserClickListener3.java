/*
 * Turns a view click into a call to BrowserActivity.forwardDismissDialog. It passes the
 * AlertDialog held in the field named activity together with the clicked view.
 */
package com.torsavia.cast.xcast;

import android.view.View;

public final class BrowserClickListener3 implements View.OnClickListener {
  public final androidx.appcompat.app.AlertDialog activity;

  public BrowserClickListener3(androidx.appcompat.app.AlertDialog activity) {
    super();
    this.activity = activity;
  }

  @Override  // android.view.View$OnClickListener
  public final void onClick(View view) {
    BrowserActivity.forwardDismissDialog(this.activity, view);
  }
}
