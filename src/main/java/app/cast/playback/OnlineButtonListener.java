/*
 * Forwards a click on the subtitle chooser's online-search button to the static
 * SubtitleDialogController.onOnlineButtonClicked, together with the controller captured at
 * construction.
 */
package app.cast.playback;

import android.content.DialogInterface;

/**
 * The subtitle chooser's online-search button.
 */
public final class OnlineButtonListener implements DialogInterface.OnClickListener {
    public final SubtitleDialogController owner;

    public OnlineButtonListener(SubtitleDialogController controller) {
        owner = controller;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        SubtitleDialogController.onOnlineButtonClicked(owner, dialogInterface, which);
    }
}
