/*
 * Click listener for a playlist row's more button; each click goes to
 * PlaylistAdapter.dispatchItemClick with that row's PlaylistItem, which opens its popup menu
 * anchored on the clicked view.
 */
package app.cast.list;

import android.view.View;

import app.cast.devicelist.PlaylistItem;

public final class ItemClickListener implements View.OnClickListener {
    public final PlaylistAdapter owner;
    public final PlaylistItem item;

    public ItemClickListener(PlaylistAdapter playlistAdapter, PlaylistItem playlistItem) {
        this.owner = playlistAdapter;
        this.item = playlistItem;
    }

    @Override
    public final void onClick(View view) {
        PlaylistAdapter.dispatchItemClick(owner, item, view);
    }
}
