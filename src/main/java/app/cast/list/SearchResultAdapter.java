/*
 * Binds search result media items into rows, each with a cover thumbnail, title, artist and an
 * overflow button. Bind stores the row position as that button's tag, and showPopupMenu reads the
 * tag back to find the item and open a menu with play, add to playlist and delete entries. Menu
 * choices reach handleMenuItem, and a confirmed delete reaches removeItem. Opening and deleting
 * only take effect when the context is a SearchActivity.
 */
package app.cast.list;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.bumptech.glide.Glide;
import com.torsavia.cast.xcast.DrawableIds;
import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.ResourceIdGroupA;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.SearchActivity;
import com.torsavia.cast.xcast.ViewIds2;

import app.cast.devicelist.PlaylistManager2;
import app.cast.ui.PlaylistPickerDialog;
import app.media.AudioItem;
import app.media.MediaItem;
import cover.AudioCover;

public class SearchResultAdapter extends BaseListAdapter {
    
    private Context context;
    /**
     * One listener instance is shared by every row's overflow button, so rows are told apart only
     * by the position tag that bindItem sets.
     */
    private final View.OnClickListener menuClickListener = new ClickDelegate(this);

    public SearchResultAdapter(Context context) {
        this.context = context;
    }

    // Entry points used by the listener classes
    public static void dispatchRemove(SearchResultAdapter adapter, MediaItem item, DialogInterface dialog, int which) {
        adapter.removeItem(item, dialog, which);
    }

    public static boolean dispatchMenuItem(SearchResultAdapter adapter, MediaItem item, View view, MenuItem menuItem) {
        return adapter.handleMenuItem(item, view, menuItem);
    }

    public static void dispatchShowMenu(SearchResultAdapter adapter, View view) {
        adapter.showPopupMenu(view);
    }

    @Override
    protected void bindItem(ItemViewHolder holder, int position) {
        final MediaItem item = (MediaItem) getItem(position);
        Glide.with(context)
                .load(new AudioCover(item.getPath()))
                .placeholder(DrawableIds.placeholderThumbnail)
                .centerCrop()
                .into(holder.getImageView(ViewIds2.thumbnail));
        holder.getTextView(ViewIds2.title).setText(item.getTitle());
        // Items must be AudioItem instances, because the artist is read through this cast; any
        // other MediaItem subtype throws ClassCastException here.
        holder.getTextView(ViewIds2.subtitle).setText(((AudioItem) item).getArtist());
        // The tag is rewritten on every bind, so a recycled holder always points at its current
        // position when the menu is opened.
        holder.getImageView(ViewIds2.more).setTag(position);
        holder.getImageView(ViewIds2.more).setOnClickListener(menuClickListener);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false applies the parent's layout params but leaves adding
        // the view to the caller.
        final View view = LayoutInflater.from(context).inflate(LayoutIds2.itemSearchResult, parent, false);
        return new ItemViewHolder(view);
    }

    private void showConfirmDialog(final MediaItem item) {
        // The dialog is built only for a SearchActivity that is neither finishing nor destroyed,
        // because showing a dialog on a dead activity's window fails; in every other case the
        // delete request is silently dropped.
        if (context instanceof SearchActivity && !((SearchActivity) context).isFinishing() && !((SearchActivity) context).isDestroyed()) {
            new AlertDialog.Builder(context)
                    .setMessage(StringIds.deleteConfirmMessage)
                    .setPositiveButton(StringIds.delete, new DialogConfirmListener(this, item))
                    .setNegativeButton(StringIds.cancel, null)
                    .show();
        }
    }

    private void openItem(MediaItem item) {
        if (context instanceof SearchActivity) {
            ((SearchActivity) context).openControl(item);
        }
    }

    /**
     * The dialog and button arguments are not used, and deletion is left entirely to the activity.
     */
    private void removeItem(MediaItem item, DialogInterface dialog, int which) {
        if (context instanceof SearchActivity) {
            ((SearchActivity) context).deleteItem(item);
        }
    }

    private boolean handleMenuItem(MediaItem item, View view, MenuItem menuItem) {
        if (menuItem.getItemId() == ViewIds2.menuPlay) {
            // Play replaces the shared playlist with every item currently in this adapter, in
            // adapter order, before opening the chosen item.
            PlaylistManager2.getInstance().clear();
            PlaylistManager2.getInstance().addAll(getItems());
            openItem(item);
        } else if (menuItem.getItemId() == ViewIds2.menuAddToPlaylist) {
            new PlaylistPickerDialog(view.getContext()).setPlaylist(item).show2();
        } else if (menuItem.getItemId() == ViewIds2.menuDelete) {
            showConfirmDialog(item);
        }
        // Returns true for every item id, including ids that match no branch, so the popup treats
        // each click as handled.
        return true;
    }

    private void showPopupMenu(View view) {
        final Object tag = view.getTag();
        // A view without a position tag gets no menu.
        if (tag == null) {
            return;
        }
        MediaItem item = (MediaItem) getItem((Integer) tag);
        final PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.inflate(ResourceIdGroupA.searchResultMenu);
        popupMenu.setOnMenuItemClickListener(new PopupItemListener(this, item, view));
        popupMenu.show();
        // findItem must find menuHidden in the inflated searchResultMenu resource, or this call
        // throws a NullPointerException. The entry is hidden only after show().
        popupMenu.getMenu().findItem(ViewIds2.menuHidden).setVisible(false);
    }
}
