package app.cast.list;

import app.cast.devicelist.RecentDao;

import android.view.View;

/**
 * Forwards a click on a recent item's options button to RecentVideoAdapter for that item.
 */
public final class OptionsClickListener implements android.view.View.OnClickListener {
    public final RecentVideoAdapter adapter;
    public final RecentDao.RecentItem item;

    public OptionsClickListener(RecentVideoAdapter recentVideoAdapter, RecentDao.RecentItem recentItem) {
        this.adapter = recentVideoAdapter;
        this.item = recentItem;
    }

    @Override
    public final void onClick(View view) {
        RecentVideoAdapter.onMoreClicked(this.adapter, this.item, view);
    }
}
