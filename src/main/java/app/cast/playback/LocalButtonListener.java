/*
 * Forwards a dialog button click, with the dialog and the button index, to
 * SubtitleDialogController.onLocalButtonClicked for the controller given at construction.
 */
package app.cast.playback;

import android.content.DialogInterface;

/**
 * The subtitle chooser's pick-a-file button.
 */
public final class LocalButtonListener implements DialogInterface.OnClickListener {
    public final SubtitleDialogController owner;

    public LocalButtonListener(SubtitleDialogController controller) {
        owner = controller;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        SubtitleDialogController.onLocalButtonClicked(owner, dialogInterface, which);
    }
}
