/*
 * Click handler for the add-subtitle button. It captures a hint view, the variant list, the index
 * to preselect and the main dialog when it is created. On click it forwards them to
 * SubtitleDialogController.onSelectMoreClicked, which hides the hint and opens the track-list
 * dialog.
 */
package app.cast.playback;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

public final class AddSubtitleClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final int index;
    public final SubtitleDialogController owner;
    public final List tracks;
    public final View view;

    public AddSubtitleClickListener(SubtitleDialogController controller, View view, List list, int i, AlertDialog alertDialog) {
        owner = controller;
        this.view = view;
        tracks = list;
        this.index = i;
        dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // this.view is the hint view captured at creation. The view parameter is the button that
        // was clicked, and it is passed last.
        SubtitleDialogController.onSelectMoreClicked(owner, this.view, tracks, index, dialog, view);
    }
}
