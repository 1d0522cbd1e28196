/*
 * Click listener for a view that hands the AlertDialog it was built with, plus the clicked view,
 * to CastOptionsFragment.onDismissClick.
 */
package app.cast.media;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class ActivityClickHandler implements View.OnClickListener {
    public final AlertDialog dialog;

    public ActivityClickHandler(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        CastOptionsFragment.onDismissClick(dialog, view);
    }
}
