/*
 * Playlist screen adapter. MediaItem rows (type 1) show a thumbnail, title, duration and media
 * info, and other rows use a default layout. The row click, the more button, the drag handle and
 * the popup menu each use a small listener class. These call the static entry points here, which
 * forward to private handlers. Menu actions play through the fragment, open the local player with
 * the list's videos, or delete the item from the fragment's playlist and post a
 * PlaylistChangedEvent. Dragging starts through the ItemTouchHelper passed to setTouchHelper.
 */
package app.cast.list;

import app.cast.devicelist.PlaylistItem;
import app.cast.media.PlayListFragment;
import app.concurrent.DialogUtils;
import app.concurrent.MediaUtils;
import app.concurrent.ScreenUtils;
import cover.AudioCover;
import com.torsavia.cast.xcast.DrawableIds;
import com.torsavia.cast.xcast.LayoutIds;
import com.torsavia.cast.xcast.ResourceIdGroupA;
import com.torsavia.cast.xcast.ViewIds2;
import event.PlaylistChangedEvent;
import app.media.AudioItem;
import app.media.MediaItem;
import app.media.VideoItem;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import org.greenrobot.eventbus.EventBus;

public class MediaAdapter extends BaseListAdapter {
    private final PlayListFragment fragment;
    /**
     * Null until setTouchHelper is called. No drag starts while it is null.
     */
    private androidx.recyclerview.widget.ItemTouchHelper touchHelper;

    public MediaAdapter(PlayListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    private void playVideo(MediaItem item) {
        // Collects the MediaItems with type 1 in list order; only these go to the player.
        ArrayList items = getItems();
        ArrayList videoList = new ArrayList();
        for (Object obj : items) {
            if (obj instanceof MediaItem) {
                MediaItem mediaItem = (MediaItem) obj;
                if (mediaItem.getType() == 1) {
                    videoList.add(mediaItem);
                }
            }
        }
        // Finds the video whose path equals the chosen item's path. If none matches, for example
        // when the item is not a video, foundIndex stays 0 and playback starts at the first video.
        // With videos [a, b, c] and b chosen, it passes index 1.
        Iterator it = videoList.iterator();
        int foundIndex = 0;
        while (true) {
            boolean matched = false;
            if (!it.hasNext()) {
                break;
            }
            MediaItem mediaItem2 = (MediaItem) it.next();
            String itemPath = mediaItem2.getPath();
            if (TextUtils.equals(itemPath, item.getPath())) {
                matched = true;
            }

            if (matched) {
                foundIndex = videoList.indexOf(mediaItem2);
                break;
            }
        }
        MediaUtils.startPlayerActivity(videoList, foundIndex, this.fragment.getContext());
    }

    private void deleteItem(MediaItem item) {
        PlaylistItem playlist = this.fragment.getPlayList();
        // The item is removed from both the fragment's playlist and this adapter's list.
        playlist.removeItem(item);
        ArrayList items = getItems();
        items.remove(item);

        String currentPath = playlist.getCurrentPath();
        // Only when the deleted item is the playlist's current one is the current path cleared.
        if (currentPath != null && TextUtils.equals(currentPath, item.getPath())) {
            // Row 0 is the resume row when the list starts with one; it goes with the item.
            if (!items.isEmpty() && !(items.get(0) instanceof MediaItem)) {
                items.remove(0);
            }
            playlist.setCurrentPath(null);
        }
        notifyDataSetChanged();
        // Runs after the list change so the fragment's empty state sees the new size.
        this.fragment.refreshEmptyState();

        PlaylistChangedEvent event = new PlaylistChangedEvent();
        // The event carries the updated playlist.
        event.playlist = playlist;
        EventBus.getDefault().post(event);
    }

    private void createPopupMenu(View anchor, MediaItem item) {
        PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);
        popup.getMenuInflater().inflate(ResourceIdGroupA.playlistMediaMenu, popup.getMenu());
        popup.setOnMenuItemClickListener(new ImageMenuListener(this, item));
        android.view.MenuItem cast = popup.getMenu().findItem(ViewIds2.actionOpenPlayer);
        // Only videos (type 1) show the open-player action. The item may be missing from the menu,
        // so it is null-checked.
        if (cast != null) {
            cast.setVisible(item.getType() == 1);
        }
        popup.show();
    }

    // Entry points for the row and menu listener classes.
    public static void onMoreClicked(MediaAdapter adapter, MediaItem item, View view) {
        adapter.showItemMenu(item, view);
    }

    public static void onItemClick(MediaAdapter adapter, int position, View view) {
        adapter.onRowClick(position, view);
    }

    public static boolean onHandleTouch(MediaAdapter adapter, ItemViewHolder holder, View view, MotionEvent event) {
        return adapter.onTouchRow(holder, view, event);
    }

    public static boolean handleMenuItem(MediaAdapter adapter, MediaItem item, MenuItem menuItem) {
        return adapter.onItemMenuSelected(item, menuItem);
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = getItem(position);
        if (obj instanceof MediaItem) {
            return 1;
        }
        // Non-media rows fall back to the base view type, and onCreateViewHolder gives every type
        // other than 1 the default layout.
        return super.getItemViewType(position);
    }

    @Override
    protected void bindItem(ItemViewHolder holder, int position) {
        Object obj = getItem(position);
        if (obj instanceof MediaItem) {
            MediaItem item = (MediaItem) obj;
            // Audio paths load through an AudioCover with the audio placeholder. Other paths load
            // as a file Uri with the media placeholder. Both are center-cropped with 2dp corners.
            boolean isAudio = MediaUtils.isAudioPath(item.getPath());
            Context ctx = this.fragment.getContext();
            com.bumptech.glide.RequestBuilder req = com.bumptech.glide.Glide.with(this.fragment)
                    .load(isAudio ? new AudioCover(item.getPath()) : Uri.fromFile(new File(item.getPath())));
            com.bumptech.glide.RequestBuilder placeholder = (com.bumptech.glide.RequestBuilder) req.placeholder(isAudio ? DrawableIds.audioPlaceholder : DrawableIds.mediaPlaceholder);
            com.bumptech.glide.RequestBuilder rounded = (com.bumptech.glide.RequestBuilder) placeholder.transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(ScreenUtils.dpToPx(ctx, 2.0f)));
            rounded.into(holder.getImageView(ViewIds2.thumbnail));
            holder.getTextView(ViewIds2.itemTitle).setText(item.getTitle());

            holder.findCachedView(ViewIds2.moreButton).setOnClickListener(new ImageClickListener(this, item));
            // The drag handle's touches reach onTouchRow through ImageTouchListener and
            // onHandleTouch.
            holder.findCachedView(ViewIds2.dragHandle).setOnTouchListener(new ImageTouchListener(this, holder));

            // For a MediaItem that is neither a VideoItem nor an AudioItem, the visibility of the
            // duration and info views is left as they were.
            if (obj instanceof VideoItem) {
                holder.getTextView(ViewIds2.duration).setVisibility(0);
                TextView durationText = holder.getTextView(ViewIds2.duration);
                VideoItem videoItem = (VideoItem) obj;
                long duration = videoItem.getDuration();
                String formatted = DialogUtils.formatDuration(duration);
                durationText.setText(formatted);

                holder.getTextView(ViewIds2.mediaInfo).setVisibility(0);
                String resolution = videoItem.getResolution();
                String format = videoItem.getFormat();
                // Joins resolution and format with two spaces; for example, "1920x1080" and "mp4"
                // become "1920x1080  mp4".
                String info = String.format(Locale.getDefault(), "%s  %s", resolution, format);
                holder.getTextView(ViewIds2.mediaInfo).setText(info);
            } else if (obj instanceof AudioItem) {
                holder.getTextView(ViewIds2.duration).setVisibility(0);
                AudioItem audioItem = (AudioItem) obj;
                long audioDuration = audioItem.getDuration();
                String aFormat = DialogUtils.formatDuration(audioDuration);
                holder.getTextView(ViewIds2.duration).setText(aFormat);
                // Audio rows hide the info line (8, View.GONE).
                holder.getTextView(ViewIds2.mediaInfo).setVisibility(8);
            }
        }
        // Every row gets a click listener, media or not, carrying the position captured at bind
        // time.
        holder.getItemView().setOnClickListener(new PositionClickListener(this, position));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            Context ctx = parent.getContext();
            View itemView = LayoutInflater.from(ctx).inflate(LayoutIds.itemPlaylistMedia, parent, false);
            return new ItemViewHolder(itemView);
        }
        Context ctx2 = parent.getContext();
        View itemView2 = LayoutInflater.from(ctx2).inflate(LayoutIds.itemPlaylistDefault, parent, false);
        return new ItemViewHolder(itemView2);
    }

    private void showItemMenu(MediaItem item, View anchor) {
        createPopupMenu(anchor, item);
    }

    /**
     * Always consumes the touch on the drag handle. The holder goes to the touch helper on the
     * press only, when one has been set.
     */
    private boolean onTouchRow(ItemViewHolder holder, View view, MotionEvent event) {
        if (this.touchHelper != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.touchHelper.startDrag(holder);
        }
        return true;
    }

    private void onRowClick(int position, View view) {
        this.fragment.onItemClick(position);
    }

    private boolean onItemMenuSelected(MediaItem item, android.view.MenuItem menuItem) {
        if (menuItem.getItemId() == ViewIds2.actionPlay) {
            this.fragment.playItem(item);
        } else if (menuItem.getItemId() == ViewIds2.actionOpenPlayer) {
            playVideo(item);
        } else if (menuItem.getItemId() == ViewIds2.actionDelete) {
            deleteItem(item);
        }
        // Returns false for every action, including ids that match none of the branches.
        return false;
    }

    /**
     * The helper stored here is what drag-handle presses use to start a drag.
     */
    public void setTouchHelper(androidx.recyclerview.widget.ItemTouchHelper helper) {
        this.touchHelper = helper;
    }
}
