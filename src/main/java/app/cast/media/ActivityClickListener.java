/*
 * Click listener for a view that carries an AlertDialog and its CastOptionsFragment and passes
 * both, with the clicked view, to the static CastOptionsFragment.onSettingsPromptClick.
 */
package app.cast.media;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class ActivityClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final CastOptionsFragment owner;

    public ActivityClickListener(AlertDialog dialog, CastOptionsFragment owner) {
        this.dialog = dialog;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        CastOptionsFragment.onSettingsPromptClick(dialog, owner, view);
    }
}
