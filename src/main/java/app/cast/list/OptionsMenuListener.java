package app.cast.list;

import app.cast.devicelist.RecentDao;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

/**
 * Forwards a popup menu selection to RecentVideoAdapter and returns its result as the handled
 * flag.
 */
public final class OptionsMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final RecentVideoAdapter adapter;
    public final RecentDao.RecentItem item;

    public OptionsMenuListener(RecentVideoAdapter recentVideoAdapter, RecentDao.RecentItem recentItem) {
        this.adapter = recentVideoAdapter;
        this.item = recentItem;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return RecentVideoAdapter.handleMenuItem(this.adapter, this.item, menuItem);
    }
}
