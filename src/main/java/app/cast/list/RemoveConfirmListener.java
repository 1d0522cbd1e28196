/*
 * Positive-button listener of the delete dialog, bound to one PlaylistItem and the context the
 * dialog was built from. Each click passes these, plus the dialog and button id, to
 * PlaylistAdapter.dispatchRemove, which removes the playlist from the adapter and PlayListManager
 * and shows a toast in that context.
 */
package app.cast.list;

import android.content.Context;
import android.content.DialogInterface;

import app.cast.devicelist.PlaylistItem;

public final class RemoveConfirmListener implements DialogInterface.OnClickListener {
    public final PlaylistAdapter owner;
    public final PlaylistItem item;
    public final Context context;

    public RemoveConfirmListener(PlaylistAdapter playlistAdapter, PlaylistItem playlistItem, Context context) {
        this.owner = playlistAdapter;
        this.item = playlistItem;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        PlaylistAdapter.dispatchRemove(owner, item, context, dialogInterface, which);
    }
}
