/*
 * Captures a VideoItem and its index when the listener is built, then forwards them with the
 * clicked view to VideoListAdapter.dispatchVideoMenu.
 */
package app.cast.list;

import android.view.View;

import app.media.VideoItem;

public final class IndexClickListener implements View.OnClickListener {
    public final VideoListAdapter owner;
    public final VideoItem item;
    public final int index;

    public IndexClickListener(VideoListAdapter owner, VideoItem item, int index) {
        this.owner = owner;
        this.item = item;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        VideoListAdapter.dispatchVideoMenu(owner, item, index, v);
    }
}
