package app.concurrent;

import android.view.View;

import androidx.appcompat.app.c_2;

/**
 * View click handler that hands the captured c_2 dialog to DialogHelper.onDialogClose.
 */
public final class CloseViewClick implements View.OnClickListener {
    public final c_2 dialog;

    public CloseViewClick(c_2 dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DialogHelper.onDialogClose(this.dialog, view);
    }
}
