package app.concurrent;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import ui.PinCallback;

/**
 * View click handler that passes the captured AlertDialog dialog and view holder to
 * DialogHelper.onDismissClick.
 */
public final class DialogViewClick implements View.OnClickListener {
    public final AlertDialog dialog;
    public final PinCallback helper;

    public DialogViewClick(AlertDialog dialog, PinCallback viewHolder) {
        this.dialog = dialog;
        this.helper = viewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DialogHelper.onDismissClick(this.dialog, this.helper, view);
    }
}
