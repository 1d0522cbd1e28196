package app.cast.playback;

import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import app.browser.PlayItem;

/**
 * The radio of the first enabled track without an absolute path. The track may be null; checking
 * the radio then only dismisses the dialog.
 */
public final class FirstTrackCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final SubtitleDialogController owner;
    public final AlertDialog dialog;
    public final PlayItem track;

    public FirstTrackCheckedListener(SubtitleDialogController controller, AlertDialog alertDialog, PlayItem playItem) {
        owner = controller;
        dialog = alertDialog;
        track = playItem;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SubtitleDialogController.onTrackChecked(owner, dialog, track, compoundButton, isChecked);
    }
}
