/*
 * Lists the media entries held by TabManager in a vertical RecyclerView, one row per entry. Each
 * row shows a name, a short format label, an optional resolution and either a Glide thumbnail or
 * an audio icon. The format label turns orange when its key is in the list for the active receiver
 * type, DLNA or Chromecast, and the entry being cast gets a tinted background. A row click passes
 * its position to the listener of an enclosing ResolutionBottomSheet, and refreshList rebinds
 * every row after TabManager changes.
 */
package app.browser;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torsavia.cast.xcast.DrawableIds;
import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.ThemeAttrIds;
import com.torsavia.cast.xcast.ViewIds2;

import app.binding.MediaListBinding;
import app.cast.devicelist.TabManager;
import app.cast.list.ItemViewHolder;
import app.cast.playback.CastManager;
import app.cast.playback.MediaItem;
import app.concurrent.ScreenUtils;
import app.imaging.ImageTransformation;
import app.shapes.CornerTransformation;
import app.thumbnail.ThumbnailRequest;
import theme.ThemeUtils;

import java.util.Vector;

public class MediaListFragment extends Fragment {
    /**
     * Stays null until onViewCreated, which is why refreshList checks it.
     */
    private MediaListAdapter adapter;
    private MediaListBinding binding;
    /**
     * Format keys flagged for DLNA receivers, compared with the key derived from each item's MIME
     * type.
     */
    private static final Vector<String> mediaTypes = new Vector<>();
    /**
     * Format keys flagged for Chromecast receivers; unlike the DLNA list it lacks the HLS MIME
     * type.
     */
    private static final Vector<String> mediaExtensions = new Vector<>();

    private static class MediaListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private final MediaListFragment owner;

        MediaListAdapter(MediaListFragment fragment) {
            this.owner = fragment;
        }

        @Override
        public int getItemCount() {
            // Reads the live TabManager count on every call, so the adapter keeps no copy and
            // needs notifyDataSetChanged after any change.
            return TabManager.getInstance().size();
        }

        public void bindItem(ItemViewHolder holder, int position) {
            VideoItem item = TabManager.getInstance().get(position);
            MediaItem currentMedia = CastManager.getInstance().getCurrentMedia();
            // Highlight the entry that is currently being cast
            if (TextUtils.equals(currentMedia == null ? null : currentMedia.getSourceId(), item.getSourceId())) {
                // Alpha 50 of 255 keeps the tint faint. Other rows set 0 to clear it, so recycled
                // rows do not keep an old highlight.
                holder.getItemView().setBackgroundColor(Color.argb(50, 252, 151, 34));
            } else {
                holder.getItemView().setBackgroundColor(0);
            }
            holder.getTextView(ViewIds2.title).setText(TextUtils.isEmpty(item.getName()) ? "" : item.getName());
            String mime = item.getMime();
            // A null MIME type takes this video branch, which shows an empty label for it.
            if (mime == null || !mime.contains("audio")) {
                TextView resolutionLabel = holder.getTextView(ViewIds2.format);
                String str = "";
                if (!TextUtils.isEmpty(mime)) {
                    // Example: "video/mp4" gives "mp4", "application/x-mpegurl" gives "m3u8", and
                    // a type of six characters or fewer is shown whole.
                    str = mime.equals("application/x-mpegurl") ? "m3u8" : mime.length() > 6 ? mime.substring(6) : mime;
                }
                resolutionLabel.setText(str);
                // A present caption replaces the media URL as the thumbnail key, and the flag
                // passed to ThumbnailRequest records which of the two was chosen.
                String imageKey = TextUtils.isEmpty(item.getCaption()) ? item.getUrl() : item.getCaption();
                Context context = holder.itemView.getContext();
                Glide.with(context).load(new ThumbnailRequest(imageKey, !TextUtils.isEmpty(item.getCaption()), item.getHeaders())).placeholder(DrawableIds.videoPlaceholder).transform(new ImageTransformation(), new CornerTransformation(ScreenUtils.dpToPx(context, 2.0f), 0)).into(holder.getImageView(ViewIds2.icon));
            } else {
                holder.getImageView(ViewIds2.icon).setImageResource(DrawableIds.audioIcon);
                // Here mime contains "audio", so it is non-null; for example "audio/mpeg" gives
                // "mpeg".
                holder.getTextView(ViewIds2.format).setText(mime.equals("application/x-mpegurl") ? "m3u8" : mime.substring(6));
            }
            // Formats the current receiver cannot play are marked in orange
            String formatKey = mime != null && mime.startsWith("video/") ? mime.substring(6) : mime;
            // Example: "video/webm" gives the key "webm", which is flagged under both receiver
            // types. "application/x-mpegurl" keeps its full type and is flagged only under DLNA. A
            // non-video type such as "audio/3gp" keeps its full MIME, so it never equals "3gp".
            if ((CastManager.getInstance().isDlna() && MediaListFragment.getMediaTypes().contains(formatKey)) || (CastManager.getInstance().isChromecast() && MediaListFragment.getVideoExtensions().contains(formatKey))) {
                holder.getTextView(ViewIds2.format).setTextColor(Color.parseColor("#e8430a"));
            } else {
                TextView text = holder.getTextView(ViewIds2.format);
                // Unflagged rows go back to the theme's label color, so recycled views lose any
                // earlier orange.
                text.setTextColor(ThemeUtils.getThemeColor(text.getContext(), ThemeAttrIds.labelTextColor));
            }
            if (TextUtils.isEmpty(item.getResolution())) {
                // 8 hides the resolution view when it is empty; the other branch sets 0 to show it
                // again on reused rows.
                holder.getTextView(ViewIds2.resolution).setVisibility(8);
            } else {
                String resolution = item.getResolution();
                holder.getTextView(ViewIds2.resolution).setVisibility(0);
                holder.getTextView(ViewIds2.resolution).setText(resolution);
            }
            // onClick reads this position tag to report the selection.
            holder.getItemView().setTag(Integer.valueOf(position));
            holder.getItemView().setOnClickListener(this);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.mediaListItem, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder, position);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            Object tag = view.getTag();
            if (tag == null) {
                return;
            }
            // Acts only when this fragment sits inside a ResolutionBottomSheet that has a listener
            // set; the tagged adapter position is passed on as the selected index.
            Fragment parentFragment = this.owner.getParentFragment();
            if (parentFragment instanceof ResolutionBottomSheet) {
                OnResolutionSelectListener listener = ((ResolutionBottomSheet) parentFragment).getListener();
                if (listener != null) {
                    listener.onResolutionSelected(((Integer) tag).intValue());
                }
            }
        }
    }

    static {
        mediaTypes.add("3gp");
        mediaTypes.add("webm");
        mediaTypes.add("application/x-mpegurl");
        mediaExtensions.add("3gp");
        mediaExtensions.add("webm");
    }

    static Vector<String> getVideoExtensions() {
        return mediaExtensions;
    }

    static Vector<String> getMediaTypes() {
        return mediaTypes;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Orientation 1 is vertical and the layout is not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext(), 1, false);
        this.binding.list.setLayoutManager(linearLayoutManager);
        this.adapter = new MediaListAdapter(this);
        this.binding.list.setAdapter(this.adapter);
    }

    public void refreshList() {
        // Does nothing before onViewCreated has created the adapter.
        RecyclerView.Adapter<?> listAdapter = this.adapter;
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MediaListBinding inflate = MediaListBinding.inflate(inflater, container, false);
        this.binding = inflate;
        return inflate.getRoot();
    }
}
