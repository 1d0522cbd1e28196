/*
 * Forwards a pick from a track's androidx popup menu to TrackListAdapter.handleTrackItem, along
 * with the track and anchor view captured when the menu was built. The click is then reported as
 * consumed.
 */
package app.cast.list;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.media.AudioItem;

public final class PopupItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final TrackListAdapter owner;
    public final AudioItem item;
    public final View view;

    public PopupItemClickListener(TrackListAdapter owner, AudioItem item, View view) {
        this.owner = owner;
        this.item = item;
        this.view = view;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return TrackListAdapter.handleTrackItem(owner, item, view, menuItem);
    }
}
