/*
 * Dialog button handler that forwards every click, with its dialog and button code, to
 * DialogResultHandler.onDialogClick.
 */
package com.torsavia.cast.xcast;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogResultHandler.onDialogClick(dialog, which);
    }
}
