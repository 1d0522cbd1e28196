/*
 * Click listener bound to one MediaItem; each click passes the adapter, that item and the clicked
 * view to MediaAdapter.onMoreClicked.
 */
package app.cast.list;

import android.view.View;

import app.media.MediaItem;

public final class ImageClickListener implements View.OnClickListener {
    public final MediaAdapter owner;
    public final MediaItem item;

    public ImageClickListener(MediaAdapter adapter, MediaItem mediaItem) {
        this.owner = adapter;
        this.item = mediaItem;
    }

    @Override
    public final void onClick(View view) {
        MediaAdapter.onMoreClicked(owner, item, view);
    }
}
