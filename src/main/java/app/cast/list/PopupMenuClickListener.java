package app.cast.list;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

/**
 * Forwards a popup click for one row holder to VideoListAdapter.dispatchMenuItem. Its return value is
 * the handled flag.
 */
public final class PopupMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    public final VideoListAdapter owner;

    public final ItemViewHolder holder;

    public PopupMenuClickListener(final VideoListAdapter baseFragment, final ItemViewHolder holder) {
        this.owner = baseFragment;
        this.holder = holder;
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem menuItem) {
        return VideoListAdapter.dispatchHeaderMenuItem(this.owner, this.holder, menuItem);
    }
}
