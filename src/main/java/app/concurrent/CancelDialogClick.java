/*
 * Dialog button listener that forwards its OnCancelListener, together with the clicked dialog and
 * the button index, to DialogHelper.cancelDialog.
 */
package app.concurrent;

import android.content.DialogInterface;

public final class CancelDialogClick implements DialogInterface.OnClickListener {
    public final DialogInterface.OnCancelListener cancelListener;

    public CancelDialogClick(DialogInterface.OnCancelListener onCancelListener) {
        this.cancelListener = onCancelListener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        DialogHelper.cancelDialog(this.cancelListener, dialogInterface, i);
    }
}
