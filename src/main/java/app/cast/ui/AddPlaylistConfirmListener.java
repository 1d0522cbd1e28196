/*
 * Forwards the positive-button click of the new-playlist dialog to
 * PlaylistPickerDialog.onAddConfirmed, which reads the typed name and creates the playlist.
 */
package app.cast.ui;

import android.content.DialogInterface;

public final class AddPlaylistConfirmListener implements DialogInterface.OnClickListener {

  public final PlaylistPickerDialog dialog;

  public AddPlaylistConfirmListener(PlaylistPickerDialog paramPickPlaylistDialog) {
    this.dialog = paramPickPlaylistDialog;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    PlaylistPickerDialog.onAddConfirmed(this.dialog, paramDialogInterface, paramInt);
  }

}
