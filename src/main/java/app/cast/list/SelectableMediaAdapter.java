/*
 * Queue list for a PlaylistDialog. Each MediaItem row gets a thumbnail chosen by item type, a
 * title, a drag handle and a remove button. A row is checked and tinted when its path matches
 * CastManager's current media. The adapter listens to both controls itself: the handle's tag holds
 * the row's holder, and the remove button's tag holds its item. Removing an item updates
 * PlaylistManager2, this adapter's list and the dialog's count.
 */
package app.cast.list;

import app.cast.devicelist.PlaylistManager2;
import app.cast.playback.CastManager;
import app.cast.playback.PlaylistDialog;
import app.concurrent.ScreenUtils;
import cover.AudioCover;
import com.torsavia.cast.xcast.DrawableIds;
import com.torsavia.cast.xcast.LayoutIds;
import com.torsavia.cast.xcast.ViewIds2;
import app.media.MediaItem;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import java.io.File;
import java.util.ArrayList;

public class SelectableMediaAdapter extends BaseListAdapter implements View.OnTouchListener {
    private androidx.recyclerview.widget.ItemTouchHelper touchHelper;
    private Context context;
    private PlaylistDialog listener;

    public SelectableMediaAdapter(Context context, PlaylistDialog listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void bindItem(ItemViewHolder item, int position) {
        MediaItem mediaItem = (MediaItem) getItem(position);

        // Type 2 loads an AudioCover, type 1 a file Uri, and type 3 the raw path string. Any other
        // type leaves the empty string as the source.
        Object source = "";
        if (mediaItem.getType() == 2) {
            source = new AudioCover(mediaItem.getPath());
        } else if (mediaItem.getType() == 1) {
            source = Uri.fromFile(new File(mediaItem.getPath()));
        } else if (mediaItem.getType() == 3) {
            source = mediaItem.getPath();
        }

        com.bumptech.glide.RequestBuilder load = com.bumptech.glide.Glide.with(this.context)
                .load(source);
        // An item counts as audio when either its media type or its type is 2.
        boolean isAudio = mediaItem.getMediaType() == 2 || mediaItem.getType() == 2;
        int placeholder = isAudio ? DrawableIds.musicPlaceholder : DrawableIds.mediaPlaceholder;
        com.bumptech.glide.RequestBuilder sized = (com.bumptech.glide.RequestBuilder) load.placeholder(placeholder);
        com.bumptech.glide.RequestBuilder rounded = (com.bumptech.glide.RequestBuilder) sized.transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(ScreenUtils.dpToPx(this.context, 2.0f)));
        rounded.into(item.getImageView(ViewIds2.thumbnail));

        app.cast.playback.MediaItem current = CastManager.getInstance().getCurrentMedia();
        CheckedTextView tv = (CheckedTextView) item.getTextView(ViewIds2.title);
        tv.setText(mediaItem.getTitle());
        // Highlight the entry whose path matches the current media.
        boolean checked = current != null && android.text.TextUtils.equals(current.getFilePath(), mediaItem.getPath());
        tv.setChecked(checked);

        // Unchecked rows get 0 (transparent), which clears a tint left on a recycled row. Checked
        // rows get orange at alpha 50 of 255.
        int bg = 0;
        if (checked) {
            bg = Color.argb(50, 252, 151, 34);
        }
        item.getItemView().setBackgroundColor(bg);

        // The holder goes into the handle's tag so onTouch can start a drag for this row.
        item.findCachedView(ViewIds2.reorderHandle).setTag(item);
        item.findCachedView(ViewIds2.reorderHandle).setOnTouchListener(this);

        // The item goes into the remove button's tag so onClick knows what to remove.
        item.findCachedView(ViewIds2.removeButton).setTag(mediaItem);
        item.findCachedView(ViewIds2.removeButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks on any other view go to the base class.
        if (id == ViewIds2.removeButton) {
            Object tag = view.getTag();
            if (tag != null) {
                MediaItem mediaItem = (MediaItem) tag;
                // The manager removes by path, while the local list removes by object equality.
                PlaylistManager2.getInstance().removeByPath(mediaItem.getPath());
                ArrayList items = getItems();
                if (items != null) {
                    items.remove(mediaItem);
                }
                notifyDataSetChanged();
                PlaylistDialog insetListener = listener;
                if (insetListener != null) {
                    // The dialog, when there is one, is told to refresh its count.
                    insetListener.updateCount();
                }
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Object tag = v.getTag();
        // Untagged views leave the touch unhandled.
        if (tag == null) {
            return false;
        }
        ItemViewHolder holder = (ItemViewHolder) tag;
        // Starts the drag on the press only, when a helper is set. Tagged touches are always
        // consumed.
        if (touchHelper != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchHelper.startDrag(holder);
        }
        return true;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemQueueMedia, parent, false);
        return new ItemViewHolder(itemView);
    }

    /**
     * Until this is called, presses on the handle start no drag.
     */
    public void setTouchHelper(androidx.recyclerview.widget.ItemTouchHelper helper) {
        this.touchHelper = helper;
    }
}
