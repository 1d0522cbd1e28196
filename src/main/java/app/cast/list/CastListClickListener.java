/*
 * Click listener that forwards every click, along with the adapter and header holder it was built
 * with, to QueueAdapter.handleClick, which decides what to do by view id.
 */
package app.cast.list;

import android.view.View;

public final class CastListClickListener implements View.OnClickListener {
    public final QueueAdapter owner;
    public final ItemViewHolder holder;

    public CastListClickListener(QueueAdapter queueAdapter, ItemViewHolder itemViewHolder) {
        this.owner = queueAdapter;
        this.holder = itemViewHolder;
    }

    @Override
    public final void onClick(View view) {
        QueueAdapter.handleClick(owner, holder, view);
    }
}
