/*
 * Popup menu listener bound to one MediaItem; each choice is passed to
 * MediaAdapter.handleMenuItem, whose boolean result tells PopupMenu whether the click was handled.
 */
package app.cast.list;

import android.view.MenuItem;
import android.widget.PopupMenu;

import app.media.MediaItem;

public final class ImageMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final MediaAdapter owner;
    public final MediaItem item;

    public ImageMenuListener(MediaAdapter adapter, MediaItem mediaItem) {
        this.owner = adapter;
        this.item = mediaItem;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return MediaAdapter.handleMenuItem(owner, item, menuItem);
    }
}
