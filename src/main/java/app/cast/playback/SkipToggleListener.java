/*
 * Forwards check changes of the subtitle chooser's "no subtitle" radio to the static
 * SubtitleDialogController.onSkipToggled, together with the controller and the dialog captured at
 * construction.
 */
package app.cast.playback;

import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

/**
 * The "no subtitle" radio of the subtitle chooser.
 */
public final class SkipToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SubtitleDialogController owner;
    public final AlertDialog dialog;

    public SkipToggleListener(SubtitleDialogController controller, AlertDialog alertDialog) {
        owner = controller;
        dialog = alertDialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Both checking and unchecking reach the handler; the flag is passed on as is.
        SubtitleDialogController.onSkipToggled(owner, dialog, compoundButton, isChecked);
    }
}
