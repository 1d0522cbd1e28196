/*
 * Links a header's view holder to its TrackListAdapter, so any click is handed to
 * TrackListAdapter.onHeaderClick, which branches on the clicked view's id.
 */
package app.cast.list;

import android.view.View;

public final class HeaderClickListener implements View.OnClickListener {
    public final TrackListAdapter owner;
    public final ItemViewHolder holder;

    public HeaderClickListener(TrackListAdapter owner, ItemViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        TrackListAdapter.onHeaderClick(owner, holder, v);
    }
}
