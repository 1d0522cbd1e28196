/*
 * Positive-button listener of the rename dialog for one PlaylistItem; each click hands the dialog
 * to PlaylistAdapter.dispatchRename, which reads the typed name from it and saves it if non-empty.
 */
package app.cast.list;

import android.content.DialogInterface;

import app.cast.devicelist.PlaylistItem;

public final class RenameConfirmListener implements DialogInterface.OnClickListener {
    public final PlaylistAdapter owner;
    public final PlaylistItem item;

    public RenameConfirmListener(PlaylistAdapter playlistAdapter, PlaylistItem playlistItem) {
        this.owner = playlistAdapter;
        this.item = playlistItem;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PlaylistAdapter.dispatchRename(owner, item, dialogInterface, i);
    }
}
