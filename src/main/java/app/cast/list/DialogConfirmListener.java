/*
 * Carries a SearchResultAdapter and a MediaItem into a dialog button callback. It passes both,
 * along with the dialog and the pressed button, to SearchResultAdapter.dispatchRemove.
 */
package app.cast.list;

import android.content.DialogInterface;

import app.media.MediaItem;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final SearchResultAdapter owner;
    public final MediaItem item;

    public DialogConfirmListener(SearchResultAdapter owner, MediaItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SearchResultAdapter.dispatchRemove(owner, item, dialog, which);
    }
}
