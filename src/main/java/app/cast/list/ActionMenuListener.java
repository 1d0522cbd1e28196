/*
 * Popup-menu callback that keeps the listener, anchor view, media item and tag captured when the
 * menu opened. It passes each selection, with all four, to
 * ResultMenuClickListener.dispatchMenuItem and returns that result as the click outcome.
 */
package app.cast.list;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.media.MediaItem;

public final class ActionMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final ResultMenuClickListener adapter;
    public final View view;
    public final MediaItem item;
    public final Object tag;

    public ActionMenuListener(ResultMenuClickListener adapter, View view, MediaItem item, Object tag) {
        this.adapter = adapter;
        this.view = view;
        this.item = item;
        this.tag = tag;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return ResultMenuClickListener.dispatchMenuItem(adapter, view, item, tag, menuItem);
    }
}
