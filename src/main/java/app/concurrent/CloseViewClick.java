package app.concurrent;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * View click handler that hands the captured AlertDialog dialog to DialogHelper.onDialogClose.
 */
public final class CloseViewClick implements View.OnClickListener {
    public final AlertDialog dialog;

    public CloseViewClick(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DialogHelper.onDialogClose(this.dialog, view);
    }
}
