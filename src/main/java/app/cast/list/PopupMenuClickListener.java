package app.cast.list;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

/**
 * Forwards a popup click for one row holder to BaseFragment.dispatchMenuItem. Its return value is
 * the handled flag.
 */
public final class PopupMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    public final BaseFragment owner;

    public final ItemViewHolder holder;

    public PopupMenuClickListener(final BaseFragment baseFragment, final ItemViewHolder holder) {
        this.owner = baseFragment;
        this.holder = holder;
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem menuItem) {
        return BaseFragment.dispatchMenuItem(this.owner, this.holder, menuItem);
    }
}
