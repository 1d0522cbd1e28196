/*
 * Handles a choice in a playlist row's popup menu by passing the adapter, the anchor view and the
 * row's PlaylistItem to PlaylistAdapter.handleMenuItem. The anchor is kept because the rename and
 * delete dialogs are built from its context, and that path reports every click as handled.
 */
package app.cast.list;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.cast.devicelist.PlaylistItem;

public final class ItemMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final PlaylistAdapter owner;
    public final View anchor;
    public final PlaylistItem item;

    public ItemMenuListener(PlaylistAdapter playlistAdapter, View view, PlaylistItem playlistItem) {
        this.owner = playlistAdapter;
        this.anchor = view;
        this.item = playlistItem;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return PlaylistAdapter.handleMenuItem(owner, anchor, item, menuItem);
    }
}
