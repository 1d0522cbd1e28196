/*
 * Builds each thumbnail view in code instead of from a layout, and sets its highlight, opacity and
 * image on every bind. A row is highlighted when its position equals PlaylistManager's current
 * index. The strip therefore matches the pager only while both list the same items in the same
 * order. Images load through Glide, tied to the fragment.
 */
package app.cast.list;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torsavia.cast.xcast.PhotoCastFragment;

import app.cast.devicelist.PlaylistManager;
import app.concurrent.ScreenUtils;
import app.media.MediaItem;

/**
 * Thumbnail strip under the photo pager of the photo cast screen: one square image per playlist
 * entry, the entry being cast framed. Clicks go to the listener set on BaseListAdapter.
 */
public class PhotoThumbnailAdapter extends BaseListAdapter {
    private final PhotoCastFragment host;

    public PhotoThumbnailAdapter(PhotoCastFragment host) {
        this.host = host;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = ScreenUtils.dpToPx(parent.getContext(), 56.0f);
        ImageView image = new ImageView(parent.getContext());
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int frame = ScreenUtils.dpToPx(parent.getContext(), 2.0f);
        // The 2dp padding leaves a ring of background around the image, which bindItem colors to
        // mark the current item.
        image.setPadding(frame, frame, frame, frame);
        return new ItemViewHolder(image);
    }

    @Override
    protected void bindItem(ItemViewHolder holder, int position) {
        ImageView image = (ImageView) holder.itemView;
        MediaItem item = (MediaItem) getItem(position);
        boolean current = position == PlaylistManager.getInstance().getCurrentIndex();
        image.setBackgroundColor(current ? Color.parseColor("#FF1E88E5") : Color.TRANSPARENT);
        image.setAlpha(current ? 1.0f : 0.6f);
        if (item == null) {
            // Clearing the image keeps a recycled view from showing an earlier thumbnail.
            image.setImageDrawable(null);
            return;
        }
        String source = item.getPreviewPath() != null ? item.getPreviewPath() : item.getPath();
        Glide.with(host).load(source).centerCrop().dontAnimate().into(image);
    }
}
