/*
 * Wraps an AlertDialog as a View click listener; each click passes that dialog and the clicked
 * view to BrowserActivity.forwardDismissDialog.
 */
package com.torsavia.cast.xcast;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class ActivityClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public ActivityClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        BrowserActivity.forwardDismissDialog(this.dialog, view);
    }
}
