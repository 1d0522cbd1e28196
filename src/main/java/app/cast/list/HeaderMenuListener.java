/*
 * Routes a pick from the platform sort popup to TrackListAdapter.handleSortItem with the header
 * holder, so the header label can change, and returns that method's result.
 */
package app.cast.list;

import android.view.MenuItem;
import android.widget.PopupMenu;

public final class HeaderMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final TrackListAdapter owner;
    public final ItemViewHolder holder;

    public HeaderMenuListener(TrackListAdapter owner, ItemViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return TrackListAdapter.handleSortItem(owner, holder, menuItem);
    }
}
