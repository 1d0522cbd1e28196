package app.cast.media;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Forwards each dialog button click, with the handler and context given at construction, to
 * PlaylistFragment.confirmAddPlaylist.
 */
public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final PlaylistFragment owner;

    public ConfirmDialogClickListener(PlaylistFragment confirmDialogHandler, Context context) {
        this.owner = confirmDialogHandler;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PlaylistFragment.confirmAddPlaylist(this.owner, this.context, dialogInterface, i);
    }
}
