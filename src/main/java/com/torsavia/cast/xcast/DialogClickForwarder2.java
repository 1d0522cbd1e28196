/*
 * Sends a dialog button click, with the dialog and the button index, to
 * PhotoCastController.onStopDialogConfirm for the controller it was built with.
 */
package com.torsavia.cast.xcast;

import android.content.DialogInterface;

public final class DialogClickForwarder2 implements DialogInterface.OnClickListener {
    public final PhotoCastController controller;

    public DialogClickForwarder2(PhotoCastController photoCastController) {
        this.controller = photoCastController;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        PhotoCastController.onStopDialogConfirm(this.controller, dialogInterface, i);
    }
}
