package app.concurrent;

import android.view.View;

import androidx.appcompat.app.c_2;

import app.cast.ui.ViewHolder;

/**
 * View click handler that passes the captured c_2 dialog and view holder to
 * DialogHelper.onDismissClick.
 */
public final class DialogViewClick implements View.OnClickListener {
    public final c_2 dialog;
    public final ViewHolder helper;

    public DialogViewClick(c_2 dialog, ViewHolder viewHolder) {
        this.dialog = dialog;
        this.helper = viewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DialogHelper.onDismissClick(this.dialog, this.helper, view);
    }
}
