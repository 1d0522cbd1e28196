/*
 * Forwards a dismiss event to PhotoCastController.onAudioHintDismiss. It pairs the controller
 * captured at construction with the DialogInterface that was dismissed, and keeps no other state.
 */
package com.torsavia.cast.xcast;

import android.content.DialogInterface;

public final class DialogDismissListener2 implements DialogInterface.OnDismissListener {
  public final PhotoCastController dialogHelper;

  public DialogDismissListener2(PhotoCastController dialogHelper) {
    super();
    this.dialogHelper = dialogHelper;
  }

  @Override  // android.content.DialogInterface$OnDismissListener
  public final void onDismiss(DialogInterface dialog) {
    PhotoCastController.onAudioHintDismiss(this.dialogHelper, dialog);
  }
}
