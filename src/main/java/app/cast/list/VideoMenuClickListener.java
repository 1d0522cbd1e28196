package app.cast.list;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.media.VideoItem;

/**
 * Forwards a click in a video row's popup menu, with the row's view, item and position, to
 * VideoListAdapter.
 */
public final class VideoMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final VideoListAdapter owner;
    public final View view;
    public final VideoItem item;
    public final int position;

    public VideoMenuClickListener(VideoListAdapter owner, View view, VideoItem item, int position) {
        this.owner = owner;
        this.view = view;
        this.item = item;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return VideoListAdapter.dispatchVideoMenuItem(owner, view, item, position, menuItem);
    }
}
