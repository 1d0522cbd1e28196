/*
 * Dismiss listener that passes both the dialog captured at construction and the interface that
 * fired to DialogHelper.onDialogCancel.
 */
package app.concurrent;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        DialogHelper.onDialogCancel(this.dialog, dialogInterface);
    }
}
