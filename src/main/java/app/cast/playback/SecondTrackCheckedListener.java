/*
 * Checked-change listener for the second track row. It binds the main dialog and one PlayItem to
 * the controller and forwards each toggle to SubtitleDialogController.onTrackToggled. That method
 * dismisses the dialog on any toggle and reports the item's path only on a check.
 */
package app.cast.playback;

import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import app.browser.PlayItem;

public final class SecondTrackCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final AlertDialog dialog;
    public final SubtitleDialogController owner;
    /**
     * Null when showSubtitleDialog found no enabled variant with hasAbsolutePath() true. A toggle
     * then only dismisses the dialog.
     */
    public final PlayItem track;

    public SecondTrackCheckedListener(SubtitleDialogController controller, AlertDialog alertDialog, PlayItem playItem) {
        owner = controller;
        dialog = alertDialog;
        track = playItem;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SubtitleDialogController.onTrackToggled(owner, dialog, track, compoundButton, isChecked);
    }
}
