/*
 * Handles taps on search-result overflow buttons: it reads the row position from the button's tag,
 * opens the search-result popup menu, and acts on the chosen entry. ActionMenuListener carries the
 * view, item and tag into the menu callback and returns here through dispatchMenuItem.
 */
package app.cast.list;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.torsavia.cast.xcast.ResourceIdGroupA;
import com.torsavia.cast.xcast.ViewIds2;

import app.cast.devicelist.PlaylistManager2;
import app.cast.ui.PlaylistPickerDialog;
import app.concurrent.MediaUtils;

import app.media.MediaItem;

class ResultMenuClickListener implements View.OnClickListener {

    final SearchResultAdapter2 owner;

    ResultMenuClickListener(SearchResultAdapter2 adapter) {
        this.owner = adapter;
    }

    public static boolean dispatchMenuItem(ResultMenuClickListener listener, View view, MediaItem item, Object tag, MenuItem menuItem) {
        return listener.onMenuItemClick(view, item, tag, menuItem);
    }

    /**
     * Add-to-playlist opens a picker for the item. Open starts the player with all results at the
     * tagged position. Play replaces the shared playlist with all results, then calls
     * dispatchRemove, which asks SearchActivity to open its control for the item. Delete goes to
     * the confirmation dialog. True is returned for every id.
     */
    private boolean onMenuItemClick(View view, MediaItem mediaItem, Object obj, MenuItem menuItem) {
        if (menuItem.getItemId() == ViewIds2.addToPlaylist) {
            PlaylistPickerDialog myDialog = new PlaylistPickerDialog(view.getContext());
            myDialog.setPlaylist(mediaItem).show2();
        } else {
            if (menuItem.getItemId() == ViewIds2.open) {
                MediaUtils.startPlayerActivity(owner.getItems(), (Integer) obj, SearchResultAdapter2.getContext(owner));
            } else {
                if (menuItem.getItemId() == ViewIds2.play) {
                    PlaylistManager2.getInstance().clear();
                    PlaylistManager2.getInstance().addAll(owner.getItems());
                    SearchResultAdapter2.dispatchRemove(owner, mediaItem);
                } else {
                    if (menuItem.getItemId() == ViewIds2.delete) {
                        SearchResultAdapter2.dispatchRemoveDialog(owner, mediaItem);
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag == null) {
            return;
        }
        // The tag is the Integer position set in bindItem. The item is looked up at tap time, so
        // the menu acts on whatever sits at that position then.
        int position = ((Integer) tag).intValue();
        MediaItem mediaItem = (MediaItem) owner.getItem(position);
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.inflate(ResourceIdGroupA.searchResult);
        popupMenu.setOnMenuItemClickListener(new ActionMenuListener(this, view, mediaItem, tag));
        popupMenu.show();
    }

}
