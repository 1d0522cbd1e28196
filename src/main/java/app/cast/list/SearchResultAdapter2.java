/*
 * Binds search-result media items to rows showing a thumbnail, title, duration, and a
 * detail-plus-resolution line, and tags each row's overflow button with its position for
 * ResultMenuClickListener. Menu actions return through the package-level static dispatchers. A
 * delete request shows a confirmation dialog whose positive button, via ConfirmDeleteListener,
 * asks SearchActivity to delete the item, while dispatchRemove asks it to open control for the
 * item. Each of these does nothing unless the context is a SearchActivity.
 */
package app.cast.list;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.torsavia.cast.xcast.DrawableIds;
import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.SearchActivity;
import com.torsavia.cast.xcast.ViewIds2;

import app.concurrent.DialogUtils;

import app.media.MediaItem;
import app.media.VideoItem;

import java.io.File;

public class SearchResultAdapter2 extends BaseListAdapter {

    private Context context;
    private final View.OnClickListener clickListener = new ResultMenuClickListener(this);

    public SearchResultAdapter2(Context context) {
        this.context = context;
    }

    /**
     * No dialog is shown while the activity is finishing or destroyed.
     */
    private void showDeleteDialog(MediaItem item) {
        if (context instanceof SearchActivity) {
            if (((SearchActivity) context).isFinishing() || ((SearchActivity) context).isDestroyed())
                return;
            new AlertDialog.Builder(context)
                    .setMessage(StringIds.deleteMessage)
                    .setPositiveButton(StringIds.delete, new ConfirmDeleteListener(this, item))
                    .setNegativeButton(StringIds.cancel, null).show();
        }
    }

    private void deleteItem(MediaItem item) {
        if (context instanceof SearchActivity) {
            ((SearchActivity) context).openControl(item);
        }
    }

    public static void confirmDelete(SearchResultAdapter2 adapter, MediaItem item, DialogInterface dialog, int which) {
        adapter.onDeleteConfirmed(item, dialog, which);
    }

    /**
     * The adapter's own list is not changed here; SearchActivity's deleteItem receives the item.
     */
    private void onDeleteConfirmed(MediaItem item, DialogInterface dialog, int which) {

        if (context instanceof SearchActivity) {
            ((SearchActivity) context).deleteItem(item);
        }
    }

    static Context getContext(SearchResultAdapter2 adapter) {
        return adapter.context;
    }

    static void dispatchRemoveDialog(SearchResultAdapter2 adapter, MediaItem item) {
        adapter.showDeleteDialog(item);
    }

    static void dispatchRemove(SearchResultAdapter2 adapter, MediaItem item) {
        adapter.deleteItem(item);
    }

    @Override
    protected void bindItem(ItemViewHolder holder, int position) {
        MediaItem mediaItem = (MediaItem) getItem(position);
        // The thumbnail is loaded from a file URI built from the item's path, center-cropped, with
        // a placeholder shown until it loads.
        Glide.with(context)
                .load(Uri.fromFile(new File(mediaItem.getPath())))
                .placeholder(DrawableIds.imagePlaceholder)
                .centerCrop()
                .into(holder.getImageView(ViewIds2.image));
        holder.getTextView(ViewIds2.title).setText(mediaItem.getTitle());
        holder.getTextView(ViewIds2.duration).setText(DialogUtils.formatDuration(mediaItem.getDuration()));
        // Every item is cast to VideoItem for this line, so the list must hold only video items.
        // For example, width 1920 and height 1080 give the detail text followed by " 1920x1080".
        holder.getTextView(ViewIds2.resolution).setText(((VideoItem) mediaItem).getDetail() + " " + ((VideoItem) mediaItem).getWidth() + "x" + ((VideoItem) mediaItem).getHeight());

        // The tag is the adapter position at bind time, and ResultMenuClickListener reads it back
        // to find the item.
        holder.getImageView(ViewIds2.more).setTag(Integer.valueOf(position));
        holder.getImageView(ViewIds2.more).setOnClickListener(clickListener);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.itemSearchResult, parent, false));
    }
}
