/*
 * Click listener holding an adapter position fixed at creation; each click calls
 * MediaAdapter.onItemClick with that position and the clicked view.
 */
package app.cast.list;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    public final MediaAdapter adapter;
    public final int position;

    public PositionClickListener(MediaAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        MediaAdapter.onItemClick(adapter, position, view);
    }
}
