/*
 * Dialog button handler bound to one PhotoCastController. Each click calls
 * PhotoCastController.onRetryConvert with that controller, the dialog and the button code.
 */
package com.torsavia.cast.xcast;

import android.content.DialogInterface;

public final class HostDialogListener implements DialogInterface.OnClickListener {
    public final PhotoCastController host;

    public HostDialogListener(PhotoCastController photoCastController) {
        this.host = photoCastController;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PhotoCastController.onRetryConvert(this.host, dialog, which);
    }
}
