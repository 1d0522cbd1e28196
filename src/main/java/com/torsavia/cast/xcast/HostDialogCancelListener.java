/*
 * Dialog button handler bound to one PhotoCastController. Each click calls
 * PhotoCastController.onHelpButtonClicked with that controller, the dialog and the button code.
 */
package com.torsavia.cast.xcast;

import android.content.DialogInterface;

public final class HostDialogCancelListener implements DialogInterface.OnClickListener {
    public final PhotoCastController host;

    public HostDialogCancelListener(PhotoCastController photoCastController) {
        this.host = photoCastController;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PhotoCastController.onHelpButtonClicked(this.host, dialog, which);
    }
}
