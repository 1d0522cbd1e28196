/*
 * Shows one playlist as a vertical list of its MediaItem entries, preceded by a placeholder Object
 * row when the last played item can be resumed. Dragging a row reorders the adapter list and the
 * playlist's own media list together, and clicks launch playback through PlayListActivity. A
 * CastSuccessEvent received over EventBus records the cast path as last played, saves the playlist
 * and marks the list for refresh on the next resume. The playlist must be set with setPlayList
 * before the view is created.
 */
package app.cast.media;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cast.devicelist.PlaylistItem;
import app.cast.list.BaseListAdapter;
import app.cast.list.MediaAdapter;
import app.concurrent.PlayListUtils;

import com.torsavia.cast.xcast.PlayListActivity;
import com.torsavia.cast.xcast.ThemeAttrIds;
import com.torsavia.cast.xcast.ViewIds2;
import com.torsavia.cast.xcast.LayoutIds;
import com.torsavia.cast.xcast.StringIds;

import analytics.Analytics;
import event.CastSuccessEvent;
import app.cast.playback.MediaItem;
import app.media.PlayListManager;
import theme.ThemeUtils;

import java.util.ArrayList;
import java.util.Collections;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlayListFragment extends EmptyStateListFragment<Object> {
    private MediaAdapter adapter2;
    /**
     * onMove swaps entries of its media list in place, and onCastSuccess updates and saves it.
     */
    private PlaylistItem playList;
    private Fragment parentFragment;
    /**
     * Set by onCastSuccess and cleared in onResume, so each event causes at most one refresh.
     */
    private boolean needsRefresh;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        view.setBackgroundColor(ThemeUtils.getAttrColor(view.getContext(), ThemeAttrIds.listBackgroundColor));
        ArrayList<Object> itemList = new ArrayList<>();
        // Any non-MediaItem object stands for the resume row; onItemClick treats every
        // non-MediaItem as that row.
        if (playList.getLastPlayed() != null && PlayListUtils.canResume(playList.getLastPlayed())) {
            itemList.add(new Object());
        }

        ArrayList<MediaItem> videoList = playList.getMediaList();
        if (videoList != null) {
            itemList.addAll(videoList);
        }

        setItems(itemList);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {

            // Only moves between two MediaItem rows are accepted, so the resume row cannot be
            // moved or used as a target. Example with the resume row at 0: moving from 1 to 3
            // swaps playlist indices 0,1 then 1,2, while the adapter swaps 1,2 then 2,3. Both
            // lists end with the dragged item two places later.
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                             @NonNull RecyclerView.ViewHolder target) {
                if (adapter2 == null || adapter2.getItems() == null) {
                    return false;
                }
                ArrayList<Object> mList = adapter2.getItems();
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                if (mList.get(fromPosition) instanceof MediaItem && mList.get(toPosition) instanceof MediaItem) {
                    // the playlist's own list has no header item, so its indices are one lower while the header is shown
                    if (fromPosition < toPosition) {
                        for (int i = fromPosition; i < toPosition; i++) {
                            if (mList.get(0) instanceof MediaItem) {
                                Collections.swap(playList.getMediaList(), i, i + 1);
                            } else {
                                Collections.swap(playList.getMediaList(), i - 1, i);
                            }
                            Collections.swap(mList, i, i + 1);
                        }
                    } else {
                        for (int i = fromPosition; i > toPosition; i--) {
                            if (mList.get(0) instanceof MediaItem) {
                                Collections.swap(playList.getMediaList(), i, i - 1);
                            } else {
                                Collections.swap(playList.getMediaList(), i - 1, i - 2);
                            }
                            Collections.swap(mList, i, i - 1);
                        }
                    }

                    // If notifyItemMoved throws, the whole list is redrawn instead.
                    try {
                        recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
                    } catch (Exception e) {
                        e.printStackTrace();
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder vh, int actionState) {
                super.onSelectedChanged(vh, actionState);
                // State 0 is ItemTouchHelper.ACTION_STATE_IDLE, reached when a drag ends; the full
                // redraw is posted to run on a later pass of the main thread rather than inside
                // the callback.
                if (actionState == 0) {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter2.notifyDataSetChanged();
                        }
                    });
                }
            }

        });
        itemTouchHelper.attachToRecyclerView(recyclerView);
        adapter2.setTouchHelper(itemTouchHelper);
        // Registered on each view creation and unregistered in onDestroyView, so the subscription
        // lasts as long as the view.
        EventBus.getDefault().register(this);

        FragmentActivity activity = getActivity();
        if (activity instanceof PlayListActivity && playList.getName() != null) {
            activity.setTitle(playList.getName());
        }
    }

    @Override
    protected BaseListAdapter createAdapter() {
        // Created lazily and kept, so every createAdapter call in the base class returns this same
        // adapter and its list.
        if (adapter2 == null) {
            adapter2 = new MediaAdapter(this);
        }
        return adapter2;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean requestChildRectangleOnScreen(@NonNull RecyclerView recyclerView, @NonNull View childView, @NonNull Rect i, boolean j) {
                return false;
            }
        };
    }

    @Override
    protected boolean isActionHidden() {
        return true;
    }

    @Override
    protected View.OnClickListener createActionListener() {
        return null;
    }

    @Override
    protected View createEmptyView() {
        View view = LayoutInflater.from(getContext()).inflate(LayoutIds.emptyPlaylist, null, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public PlaylistItem getPlayList() {
        return playList;
    }

    /**
     * A MediaItem plays that item; the resume row resumes the playlist's last played item, with
     * the flag passed as true.
     */
    public void onItemClick(int position) {
        Object selectedItem = adapter2.getItem(position);
        if (selectedItem instanceof MediaItem) {
            playItem((MediaItem) selectedItem);
            Analytics.logEvent("Playlist", "PlayFromPlaylist");
        } else {
            Analytics.logEvent("Playlist", "ContinuePlay");
            FragmentActivity activity = getActivity();
            if (activity instanceof PlayListActivity) {
                ((PlayListActivity) activity).launchControl(playList, playList.getLastPlayedItem(), true);
            }
        }
    }


    public void setParentFragment(Fragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    public void setPlayList(PlaylistItem playList) {
        this.playList = playList;
    }

    public void playItem(MediaItem item) {
        FragmentActivity activity = getActivity();
        if (activity instanceof PlayListActivity) {
            ((PlayListActivity) activity).launchControl(playList, item, false);
        }
    }

    @Override
    public void onDestroyView() {
        // The playlist title is set on the parent fragment's activity before super.onDestroyView() runs.
        if (parentFragment != null) {
            Activity activity = parentFragment.getActivity();
            if (activity != null) {
                // Restores the playlist title on the parent's activity as this page closes.
                activity.setTitle(StringIds.playlistTitle);
            }
        }

        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onCastSuccess(CastSuccessEvent successEvent) {
        String name = successEvent.path;
        // Events without a path are ignored.
        if (name == null) {
            return;
        }
        playList.setLastPlayed(name);
        PlayListManager.getInstance().update(playList);
        needsRefresh = true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(ViewIds2.menuHiddenInPlaylist).setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
            ArrayList<Object> datas = adapter2.getItems();
            // Adds the resume row only when the list is non-empty and does not already start with
            // one.
            if (datas != null && datas.size() > 0 && datas.get(0) instanceof MediaItem) {
                datas.add(0, new Object());
                adapter2.notifyDataSetChanged();
            }
        }
    }
}
