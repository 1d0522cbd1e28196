/*
 * Handles drag and drop in PlaylistDialog's list. Each move step swaps neighbouring entries in
 * both PlaylistManager2's playlist and the adapter's list, so the two keep the same order, and
 * then reports the moved row. When the drag ends, a ScrollRefreshTask posted to the RecyclerView
 * redraws the whole list and saves the playlist.
 */
package app.cast.playback;

import app.cast.devicelist.PlaylistManager2;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

class ReorderCallback extends ItemTouchHelper.SimpleCallback {
    final PlaylistDialog dialog;

    ReorderCallback(PlaylistDialog dialog, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.dialog = dialog;
    }

    static void refreshItems(ReorderCallback self) {
        self.refreshAdapter();
    }

    private void refreshAdapter() {
        PlaylistDialog.getAdapter(this.dialog).notifyDataSetChanged();
        PlaylistManager2.getInstance().save();
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Action state 0 is ItemTouchHelper's idle state, reported when the user lets go. Posting
        // defers the refresh until this callback has returned.
        if (actionState == 0) {
            PlaylistDialog.getRecyclerView(this.dialog).post(new ScrollRefreshTask(this));
        }
    }

    /**
     * Left empty because the swipe flags of 0 turn swiping off.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean onMove(RecyclerView view, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (PlaylistDialog.getAdapter(this.dialog) != null && PlaylistDialog.getAdapter(this.dialog).getItems() != null) {
            ArrayList displayList = PlaylistDialog.getAdapter(this.dialog).getItems();
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            int i;
            // Adjacent swaps shift every row in between by one. Moving from 1 to 3 swaps 1 with 2,
            // then 2 with 3, so the item lands at 3 and the old rows 2 and 3 move up to 1 and 2.
            if (from < to) {
                for (i = from; i < to; ++i) {
                    Collections.swap(PlaylistManager2.getInstance().getPlaylist(), i, i + 1);
                    Collections.swap(displayList, i, i + 1);
                }
            } else {
                for (i = from; i > to; --i) {
                    Collections.swap(PlaylistManager2.getInstance().getPlaylist(), i, i - 1);
                    Collections.swap(displayList, i, i - 1);
                }
            }

            // If the move notification throws, the whole list is redrawn instead.
            try {
                view.getAdapter().notifyItemMoved(from, to);
            } catch (Exception ex) {
                ex.printStackTrace();
                view.getAdapter().notifyDataSetChanged();
            }

            return true;
        } else {
            // Without an adapter or its list, the move is refused.
            return false;
        }
    }
}
