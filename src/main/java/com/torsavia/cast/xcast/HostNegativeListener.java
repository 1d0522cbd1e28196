/*
 * Dialog button handler bound to one PhotoCastController. Each click calls
 * PhotoCastController.onDialogDismissed with that controller, the dialog and the button code.
 */
package com.torsavia.cast.xcast;

import android.content.DialogInterface;

public final class HostNegativeListener implements DialogInterface.OnClickListener {
    public final PhotoCastController host;

    public HostNegativeListener(PhotoCastController photoCastController) {
        this.host = photoCastController;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PhotoCastController.onDialogDismissed(this.host, dialog, which);
    }
}
