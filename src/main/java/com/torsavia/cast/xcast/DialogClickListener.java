/*
 * Passes every click to PhotoCastController.onDismissClicked together with the Dialog captured at
 * construction, so one listener instance serves one dialog.
 */
package com.torsavia.cast.xcast;

import android.app.Dialog;
import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
  public final Dialog dialog;

  public DialogClickListener(Dialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override  // android.view.View$OnClickListener
  public final void onClick(View view) {
    PhotoCastController.onDismissClicked(this.dialog, view);
  }
}
