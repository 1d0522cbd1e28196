/*
 * Forwards a popup menu click on one bookmark item to BookmarkAdapter.dispatchMenuItem, along with
 * the adapter and item captured at construction, and returns that call's result as the handled
 * flag.
 */
package app.cast.list;

import android.view.MenuItem;
import android.widget.PopupMenu;

public final class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final BookmarkAdapter owner;

    public final Object item;

    public PopupMenuItemListener(final BookmarkAdapter bookmarkAdapter, final Object item) {
        this.owner = bookmarkAdapter;
        this.item = item;
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem menuItem) {
        return BookmarkAdapter.dispatchMenuItem(this.owner, this.item, menuItem);
    }
}
