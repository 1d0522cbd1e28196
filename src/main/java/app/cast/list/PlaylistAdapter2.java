/*
 * Shows IptvItem rows and handles each row's overflow menu. Rename hands the item to the
 * fragment's add sheet. Delete first asks for confirmation. It then removes the item from
 * IptvStore and from this adapter's list, redraws the list, and lets the fragment update its empty
 * view.
 */
package app.cast.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.torsavia.cast.xcast.LayoutIds;
import com.torsavia.cast.xcast.ResourceIdGroupA;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.ViewIds2;

import java.util.ArrayList;

import app.cast.media.IptvListFragment;
import app.iptv.IptvItem;
import app.iptv.IptvStore;

/**
 * The saved IPTV lists of IptvListFragment: name and address per row. A row tap goes to the
 * fragment (open the list); the row's menu edits it in the fragment's sheet or deletes it from
 * the store.
 */
public class PlaylistAdapter2 extends BaseListAdapter {

    private final IptvListFragment fragment;

    public PlaylistAdapter2(IptvListFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ArrayList<IptvItem> getItems() {
        // The cast is unchecked and holds only while the items set on this adapter are IptvItems.
        return (ArrayList<IptvItem>) super.getItems();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.playlistItem, parent, false));
    }

    @Override
    protected void bindItem(ItemViewHolder holder, int position) {
        IptvItem item = (IptvItem) getItem(position);
        if (item == null) return;
        holder.getTextView(ViewIds2.playlistName).setText(item.getName());
        // The second text view shows the list's address, not a count.
        holder.getTextView(ViewIds2.playlistCount).setText(item.getUrl());
        View more = holder.findCachedView(ViewIds2.moreButton);
        more.setVisibility(View.VISIBLE);
        // The menu closure captures the item from this bind, so a recycled row's button acts on
        // the newly bound item.
        more.setOnClickListener(v -> showMenu(v, item));
    }

    private void showMenu(View anchor, IptvItem item) {
        PopupMenu popupMenu = new PopupMenu(anchor.getContext(), anchor);
        popupMenu.getMenuInflater().inflate(ResourceIdGroupA.playlistItemMenu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == ViewIds2.menuRename) {
                fragment.openAddPlaylistSheet(item);
            } else if (menuItem.getItemId() == ViewIds2.menuDelete) {
                confirmDelete(anchor.getContext(), item);
            }
            // Returning true marks every menu click as handled, including ids that match neither
            // branch.
            return true;
        });
        popupMenu.show();
    }

    private void confirmDelete(Context context, IptvItem item) {
        new AlertDialog.Builder(context)
                .setMessage(context.getString(StringIds.deletePlaylistConfirm, item.getName()))
                .setPositiveButton(StringIds.delete, (dialog, which) -> delete(item))
                .setNegativeButton(StringIds.cancel, null)
                .show();
    }

    private void delete(IptvItem item) {
        new IptvStore().deleteItem(item);
        ArrayList<IptvItem> items = getItems();
        // The item is removed from the list by equals. A null list is skipped, but the redraw and
        // the empty-state update still run.
        if (items != null) items.remove(item);
        notifyDataSetChanged();
        fragment.updateEmptyState();
    }
}
