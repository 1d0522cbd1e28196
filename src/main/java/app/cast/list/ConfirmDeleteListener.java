/*
 * Positive-button callback of the search-result delete dialog. It keeps the adapter and media item
 * chosen when the dialog was built and passes them, with the dialog and button index, to
 * SearchResultAdapter2.confirmDelete.
 */
package app.cast.list;

import android.content.DialogInterface;

import app.media.MediaItem;

public final class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    public final SearchResultAdapter2 adapter;
    public final MediaItem item;

    public ConfirmDeleteListener(SearchResultAdapter2 adapter, MediaItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SearchResultAdapter2.confirmDelete(adapter, item, dialog, which);
    }
}
