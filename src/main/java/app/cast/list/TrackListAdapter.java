/*
 * Shows an audio library as one header row followed by one row per track, so adapter position p
 * shows item p - 1. An empty track list shows no rows at all, header included. The header holds an
 * optional horizontal playlist strip, a search button, and sort controls whose field and direction
 * are stored in AudioSortPrefs. Changing either re-sorts the item list in place, refreshes the
 * track rows and posts a SortChangedEvent. A track row's more button opens a popup whose picks
 * cast the list, add the track to a playlist or ask the fragment to delete the file; listener
 * classes reach the private handlers through static bridge methods.
 */
package app.cast.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cast.devicelist.PlaylistManager2;
import event.SortChangedEvent;
import event.UserActionEvent;
import cover.AudioCover;
import app.cast.media.AudioSortPrefs;
import app.cast.media.FolderFragment;
import app.cast.media.NewUserFragment;
import app.media.AudioItem;
import app.cast.ui.PlaylistPickerDialog;
import app.concurrent.DialogUtils;
import app.concurrent.MediaUtils;
import app.concurrent.ScreenUtils;
import analytics.AppLog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torsavia.cast.xcast.DrawableIds;
import com.torsavia.cast.xcast.LayoutIds;
import com.torsavia.cast.xcast.MainActivity;
import com.torsavia.cast.xcast.ResourceIdGroupA;
import com.torsavia.cast.xcast.SearchActivity;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.ViewIds2;

import java.io.File;
import java.util.ArrayList;
import org.greenrobot.eventbus.EventBus;

public class TrackListAdapter extends BaseListAdapter {

    /**
     * Fragment that opens the player controller and shows the delete confirmation for a track.
     */
    private final NewUserFragment callback;
    /**
     * Used for Glide, popups and layouts; the playlist screen opens only when this context is a
     * MainActivity.
     */
    private final Context context;
    /**
     * Data for the header's playlist strip and for the full playlist screen, kept apart from the
     * track rows set through setItems.
     */
    private ArrayList tracks;
    /**
     * Whether the header shows the playlist strip; true unless setExpanded(false) is called.
     */
    private boolean expanded;

    public TrackListAdapter(Context context, NewUserFragment callback) {
        this.expanded = true;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Every pick is reported as consumed, even one that matches no known id.
     */
    private boolean handleMoreMenu(AudioItem item, View view, MenuItem menuItem) {
        int id = menuItem.getItemId();
        int cast = ViewIds2.castTo;
        if (id == cast) {
            AppLog.logEvent("audio_list", "more", "cast_to");
            // The play queue is replaced by the whole current track list, in its present sort
            // order, before the controller opens on the chosen track.
            PlaylistManager2.getInstance().clear();
            PlaylistManager2.getInstance().setQueue(getItems());
            this.callback.openController(item);
        } else {
            int id1 = menuItem.getItemId();
            int add = ViewIds2.addToPlaylist;
            if (id1 == add) {
                (new PlaylistPickerDialog(view.getContext())).setPlaylist(item).show2();
            } else {
                int id2 = menuItem.getItemId();
                int delete = ViewIds2.delete;
                if (id2 == delete) {
                    File file = new File(item.getPath());
                    this.callback.showDeleteDialog(file);
                }
            }
        }
        return true;
    }

    /**
     * Date maps to order 0, name to 1 and duration to 2, as MediaUtils.sortList reads them. The
     * stored sort field is left as it is.
     */
    private boolean handleSortMenu(ItemViewHolder holder, MenuItem menuItem) {
        // Each sort choice updates the header label at once, stores the new field in
        // AudioSortPrefs, then re-sorts using the stored direction; an unknown id changes nothing.
        int id = menuItem.getItemId();
        int latest = ViewIds2.sortByDate;
        int defaultRes;
        if (id == latest) {
            defaultRes = StringIds.sortDate;
            holder.getTextView(ViewIds2.sortOrderText).setText(defaultRes);
            AudioSortPrefs.setSortField(0);
            updateSortOrder(0, AudioSortPrefs.getSortOrder());
        } else {
            int id1 = menuItem.getItemId();
            int defaultRes1 = ViewIds2.sortByName;
            if (id1 == defaultRes1) {
                defaultRes = StringIds.sortName;
                holder.getTextView(ViewIds2.sortOrderText).setText(defaultRes);
                AudioSortPrefs.setSortField(1);
                updateSortOrder(1, AudioSortPrefs.getSortOrder());
            } else {
                int id2 = menuItem.getItemId();
                int oldest = ViewIds2.duration;
                if (id2 == oldest) {
                    defaultRes = StringIds.sortDuration;
                    holder.getTextView(ViewIds2.sortOrderText).setText(defaultRes);
                    AudioSortPrefs.setSortField(2);
                    updateSortOrder(2, AudioSortPrefs.getSortOrder());
                }
            }
        }
        return true;
    }

    /**
     * Runs on every bind of position 0, so the listeners and, when expanded, the playlist adapter
     * and layout manager are replaced each time.
     */
    private void bindHeader(ItemViewHolder holder) {
        int recyclerResId;
        if (this.expanded) {
            int playlistHeader = ViewIds2.collapsedHeader;
            holder.findCachedView(playlistHeader).setVisibility(View.GONE);
            recyclerResId = StringIds.playlists;
            holder.getTextView(ViewIds2.title).setText(recyclerResId);
            recyclerResId = ViewIds2.playlistList;
            RecyclerView recyclerView = (RecyclerView) holder.findCachedView(recyclerResId);
            recyclerResId = recyclerView.getItemDecorationCount();
            for (int i = 0; i < recyclerResId; ++i) {
                recyclerView.removeItemDecorationAt(i);
            }

            recyclerView.addItemDecoration(new CategoryAdapter.SpacingDecoration(this.context));
            // Orientation 0 is LinearLayoutManager.HORIZONTAL, giving a sideways-scrolling strip
            // fed with the playlist list.
            LinearLayoutManager itemDecorationCount = new LinearLayoutManager(this.context, 0, false);
            recyclerView.setLayoutManager(itemDecorationCount);
            BaseListAdapter adapter = new CategoryAdapter(this.context, 2);
            adapter.setItems(this.tracks);
            recyclerView.setAdapter(adapter);
        } else {
            // Collapsed mode hides the whole playlist section: label, title, list and divider.
            recyclerResId = ViewIds2.playlistsLabel;
            holder.findCachedView(recyclerResId).setVisibility(View.GONE);
            recyclerResId = ViewIds2.title;
            holder.findCachedView(recyclerResId).setVisibility(View.GONE);
            recyclerResId = ViewIds2.playlistList;
            holder.findCachedView(recyclerResId).setVisibility(View.GONE);
            recyclerResId = ViewIds2.playlistsDivider;
            holder.findCachedView(recyclerResId).setVisibility(View.GONE);
        }

        // One listener serves search, view-all, the sort field control and both direction
        // controls, and onHeaderClicked tells them apart by view id.
        HeaderClickListener click = new HeaderClickListener(this, holder);
        int addButton = ViewIds2.search;
        View addView = holder.findCachedView(addButton);
        addView.setOnClickListener(click);
        addButton = ViewIds2.viewAllPlaylists;
        addView = holder.findCachedView(addButton);
        addView.setOnClickListener(click);
        addButton = ViewIds2.sortOrderText;
        TextView orderText = (TextView) holder.findCachedView(addButton);
        int order = AudioSortPrefs.getSortField();
        int orderLabel;
        // Order 0 shows date, 1 shows name, and any other value shows duration.
        if (order == 0) {
            orderLabel = StringIds.sortDate;
        } else if (order == 1) {
            orderLabel = StringIds.sortName;
        } else {
            orderLabel = StringIds.sortDuration;
        }

        orderText.setText(orderLabel);
        addView = holder.findCachedView(ViewIds2.sortOrder);
        addView.setOnClickListener(click);
        TextView textView = (TextView) holder.findCachedView(ViewIds2.sortDirectionText);
        int direction = AudioSortPrefs.getSortOrder();
        boolean sorted;
        // Direction 0 means ascending, and the icon's selected state mirrors it.
        if (direction == 0) {
            sorted = true;
        } else {
            sorted = false;
        }

        int localized;
        if (sorted) {
            localized = StringIds.ascending;
        } else {
            localized = StringIds.descending;
        }
        textView.setText(localized);
        textView.setOnClickListener(click);
        ImageView icon = (ImageView) holder.findCachedView(ViewIds2.sortDirectionIcon);
        icon.setSelected(sorted);
        icon.setOnClickListener(click);
    }

    private void bindTrack(ItemViewHolder holder, int position) {
        // Position 0 is the header, so tracks are shifted by one
        AudioItem item = (AudioItem) this.getItem(position - 1);
        holder.getTextView(ViewIds2.title).setText(item.getTitle());
        holder.getTextView(ViewIds2.duration).setText(DialogUtils.formatDuration(item.getDuration()));
        holder.getTextView(ViewIds2.subtitle).setText(item.getSubtitle());
        // Cover art is loaded through an AudioCover built from the track path, then center-cropped
        // with corners rounded by 4 dp.
        RequestBuilder<Drawable> builder = Glide.with(this.context)
                .load(new AudioCover(item.getPath()))
                .placeholder(DrawableIds.audioPlaceholder);
        RequestBuilder<Drawable> normal = builder.transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                new com.bumptech.glide.load.resource.bitmap.RoundedCorners(ScreenUtils.dpToPx(this.context, 4.0F)));
        normal.into(holder.getImageView(ViewIds2.thumbnail));
        // A new listener on every bind keeps the more button tied to the track now shown in this
        // row.
        holder.findCachedView(ViewIds2.more).setOnClickListener(new OptionsClickListener2(this, item));
    }

    /**
     * Sorts the backing list in place and refreshes only the track rows. The range starts at 1 to
     * skip the header and covers getItemCount() - 1 rows, so 5 tracks give 6 rows and refresh
     * positions 1 to 5. The header text is updated by the callers.
     */
    private void updateSortOrder(int sortField, int direction) {
        MediaUtils.sortList(this.getItems(), sortField, direction);
        this.notifyItemRangeChanged(1, this.getItemCount() - 1);
        EventBus.getDefault().post(new SortChangedEvent());
    }

    /**
     * Every header click first posts a UserActionEvent. The view-all button opens the playlist
     * screen, the sort field control or its arrow opens the sort menu, and the direction text or
     * icon toggles the direction. Search starts SearchActivity with 1, and any other id does
     * nothing.
     */
    private void onHeaderClicked(ItemViewHolder holder, View view) {
        EventBus.getDefault().post(new UserActionEvent());
        int viewId = view.getId();
        int playlistsResId = ViewIds2.viewAllPlaylists;
        if (viewId == playlistsResId) {
            openPlaylistScreen();
        } else {
            viewId = view.getId();
            int musicSortResId = ViewIds2.sortOrder;
            if (viewId != musicSortResId) {
                viewId = view.getId();
                int arrowResId = ViewIds2.sortOrderArrow;
                if (viewId != arrowResId) {
                    viewId = view.getId();
                    int orderResId = ViewIds2.sortDirectionText;
                    if (viewId != orderResId) {
                        viewId = view.getId();
                        int iconResId = ViewIds2.sortDirectionIcon;
                        if (viewId != iconResId) {
                            viewId = view.getId();
                            int searchResId = ViewIds2.search;
                            if (viewId == searchResId) {
                                SearchActivity.start(this.context, 1);
                            }
                        } else {
                            this.toggleSortOrder(holder);
                        }
                    } else {
                        this.toggleSortOrder(holder);
                    }
                    return;
                }
            }

            this.showSortMenu(view, holder);
        }
    }

    /**
     * Posts another UserActionEvent, then shows a FolderFragment of folder type 2 over the
     * playlist list; in any other context the click has no effect.
     */
    private void openPlaylistScreen() {
        EventBus.getDefault().post(new UserActionEvent());
        if (this.context instanceof MainActivity) {
            FolderFragment fragment = new FolderFragment();
            fragment.setFolderType(2);
            fragment.setFolders(this.tracks);
            ((MainActivity) this.context).showFragment(fragment, true, true);
        }

    }

    /**
     * Uses the androidx PopupMenu, which is the type PopupItemClickListener implements. The
     * remove-from-playlist entry of the shared menu is hidden here after the menu is shown.
     */
    private void showTrackMenu(AudioItem track, View anchor) {
        EventBus.getDefault().post(new UserActionEvent());
        Context ctx = anchor.getContext();
        PopupMenu popup = new PopupMenu(ctx, anchor);
        popup.inflate(ResourceIdGroupA.audioItem);
        PopupItemClickListener listener = new PopupItemClickListener(this, track, anchor);
        popup.setOnMenuItemClickListener(listener);
        popup.show();
        int hideItem = ViewIds2.removeFromPlaylist;
        MenuItem hidden = popup.getMenu().findItem(hideItem);
        hidden.setVisible(false);
    }

    /**
     * Uses the platform android.widget.PopupMenu, which is the type HeaderMenuListener implements.
     */
    private void showSortMenu(View anchor, ItemViewHolder holder) {
        EventBus.getDefault().post(new UserActionEvent());
        android.widget.PopupMenu popup = new android.widget.PopupMenu(this.context, anchor);
        popup.inflate(ResourceIdGroupA.audioSort);
        HeaderMenuListener listener = new HeaderMenuListener(this, holder);
        popup.setOnMenuItemClickListener(listener);
        popup.show();
    }

    private void showTrackOptions(AudioItem track, View anchor) {
        this.showTrackMenu(track, anchor);
    }

    /**
     * Flips direction 0 to 1, and any other value to 0. The value is re-read from prefs to update
     * the text and icon, then the list is re-sorted with the current sort field.
     */
    private void toggleSortOrder(ItemViewHolder holder) {
        int direction = AudioSortPrefs.getSortOrder();
        int newDirection;
        if (direction == 0) {
            newDirection = 1;
        } else {
            newDirection = 0;
        }

        AudioSortPrefs.setSortOrder(newDirection);
        direction = AudioSortPrefs.getSortOrder();
        boolean asc;
        int directionLabel;
        if (direction == 0) {
            directionLabel = StringIds.ascending;
        } else {
            directionLabel = StringIds.descending;
        }

        holder.getTextView(ViewIds2.sortDirectionText).setText(directionLabel);
        ImageView icon = holder.getImageView(ViewIds2.sortDirectionIcon);
        if (direction == 0) {
            asc = true;
        } else {
            asc = false;
        }

        icon.setSelected(asc);
        // Only the direction changes; the stored sort field is reused.
        this.updateSortOrder(AudioSortPrefs.getSortField(), direction);
    }

    /**
     * Static bridges for the listener classes; each forwards to the matching private method.
     */
    public static boolean handleSortItem(TrackListAdapter adapter, ItemViewHolder holder, MenuItem menuItem) {
        return adapter.handleSortMenu(holder, menuItem);
    }

    public static boolean handleTrackItem(TrackListAdapter adapter, AudioItem item, View view, MenuItem menuItem) {
        return adapter.handleMoreMenu(item, view, menuItem);
    }

    public static void onHeaderClick(TrackListAdapter adapter, ItemViewHolder holder, View view) {
        adapter.onHeaderClicked(holder, view);
    }

    public static void onTrackMoreClick(TrackListAdapter adapter, AudioItem item, View view) {
        adapter.showTrackOptions(item, view);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is the header at position 0, as getItemViewType reports.
        if (viewType == 0) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            int resId = LayoutIds.audioListHeader;
            View view = inflater.inflate(resId, parent, false);
            return new ItemViewHolder(view);
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            int resId = LayoutIds.audioListItem;
            View view = inflater.inflate(resId, parent, false);
            return new ItemViewHolder(view);
        }
    }

    public void setTracks(ArrayList tracks) {
        this.tracks = tracks;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Adds one row for the header only when there is at least one track, so 3 tracks give 4 rows
     * and 0 tracks give none.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount() == 0 ? 0 : super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    /**
     * The click tag set in bindItemView holds the adapter position, which is one more than the
     * item index for track rows.
     */
    @Override
    protected void bindItem(ItemViewHolder holder, int position) {
        if (this.getItemViewType(position) == 0) {
            this.bindHeader(holder);
        } else {
            this.bindTrack(holder, position);
        }

    }
}
