/*
 * Forwards a pick from a search result's androidx popup menu to
 * SearchResultAdapter.dispatchMenuItem with the MediaItem and anchor view captured at build time.
 * It returns that method's result as the consumed flag.
 */
package app.cast.list;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.media.MediaItem;

public final class PopupItemListener implements PopupMenu.OnMenuItemClickListener {
    public final SearchResultAdapter owner;
    public final MediaItem item;
    public final View view;

    public PopupItemListener(SearchResultAdapter owner, MediaItem item, View view) {
        this.owner = owner;
        this.item = item;
        this.view = view;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return SearchResultAdapter.dispatchMenuItem(owner, item, view, menuItem);
    }
}
