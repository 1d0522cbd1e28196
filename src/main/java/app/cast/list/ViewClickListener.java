package app.cast.list;

import android.view.View;

/**
 * Forwards a click, together with its row's holder, to VideoListAdapter.handleClick.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final VideoListAdapter owner;
    public final ItemViewHolder holder;

    public ViewClickListener(VideoListAdapter owner, ItemViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        VideoListAdapter.dispatchClick(owner, holder, v);
    }
}
