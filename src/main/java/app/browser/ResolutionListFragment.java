/*
 * Dialog fragment holding a stable-mode switch and a vertical RecyclerView with one row for each
 * VideoItem in MediaQueue. Each row shows the item's name, a format label cut from its MIME type,
 * an optional resolution, and either an audio icon or a Glide-loaded thumbnail. The row matching
 * CastManager's current media is tinted. Clicking a row passes its position to the listener given
 * to setResolutionListener. The switch saves remember_route like ResolutionBottomSheet's switch
 * does.
 */
package app.browser;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.binding.SwitchItemBinding;
import app.cast.list.ItemViewHolder;
import app.cast.playback.CastManager;
import app.concurrent.PrefStore;
import app.concurrent.PrefsUtils;
import app.concurrent.ScreenUtils;
import com.torsavia.cast.xcast.DrawableIds;
import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.ViewIds2;

import logging.AppLog;
import app.thumbnail.ThumbnailRequest;
import app.imaging.ImageTransformation;
import app.shapes.CornerTransformation;

import java.util.Vector;

public class ResolutionListFragment extends androidx.fragment.app.DialogFragment {

    /**
     * Compared against the whole MIME string while isDlna is true, so only exact values such as
     * webm match.
     */
    private static final Vector STABLE_MIME_TYPES = new Vector();
    /**
     * Used the same way while isChromecast is true, and it has no mpegurl entry.
     */
    private static final Vector STABLE_EXT_TYPES = new Vector();
    private OnResolutionSelectListener resolutionListener;
    private SwitchItemBinding binding;

    static {
        STABLE_MIME_TYPES.add("3gp");
        STABLE_MIME_TYPES.add("webm");
        STABLE_MIME_TYPES.add("application/x-mpegurl");
        STABLE_EXT_TYPES.add("3gp");
        STABLE_EXT_TYPES.add("webm");
    }

    public static void onStableModeToggled(CompoundButton button, boolean checked) {
        saveStableMode(button, checked);
    }

    private void toggleList(View view) {
        if (binding.title.getVisibility() == View.VISIBLE) {
            binding.title.setVisibility(View.GONE);
        } else {
            binding.title.setVisibility(View.VISIBLE);
        }
    }

    private static void saveStableMode(CompoundButton button, boolean checked) {
        // Unlike ResolutionBottomSheet, this leaves the adjusted flag alone, so onViewCreated
        // keeps forcing the switch on until ResolutionBottomSheet sets that flag.
        StringBuilder sb = new StringBuilder();
        sb.append("stable_mode/");
        sb.append(checked ? "on" : "off");
        AppLog.log("web_select_resolution", sb.toString());
        PrefsUtils.putBoolean3(button.getContext(), "remember_route", checked);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        binding.arrow.setOnClickListener(v -> toggleList(v));
        if (!PrefStore.getBoolean("adjusted", false)) {
            binding.toggle.setChecked(true);
        } else {
            binding.toggle.setChecked(PrefsUtils.getBoolean(view.getContext(), "remember_route", false));
        }
        binding.toggle.setOnCheckedChangeListener(new StableModeCheckListener());
        // Orientation 1 is LinearLayoutManager.VERTICAL, and the layout is not reversed.
        binding.content.recyclerView.setLayoutManager(new LinearLayoutManager(
                view.getContext(),
                1,
                false
        ));
        binding.content.recyclerView.setAdapter(new ResolutionAdapter(this));
    }

    public void setResolutionListener(OnResolutionSelectListener listener) {
        resolutionListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        binding = SwitchItemBinding.inflate(layoutInflater, viewGroup, false);
        return binding.getRoot();
    }

    /**
     * Keeps no list of its own. Each bind and count reads and copies MediaQueue, so positions
     * index MediaQueue's items, and the fragment reference gives onClick the current listener.
     */
    private static class ResolutionAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private final ResolutionListFragment fragment;

        ResolutionAdapter(ResolutionListFragment fragment) {
            this.fragment = fragment;
        }

        public void bindItem(ItemViewHolder viewHolder, int position) {
            VideoItem mediaItem = (VideoItem) MediaQueue.getInstance().getItems().get(position);
            // A row whose source id equals the casting media's is tinted with argb(50, 252, 151,
            // 34). Other rows get background 0, which also clears a tint left on a recycled row.
            if (TextUtils.equals(CastManager.getInstance().getCurrentMedia().getSourceId(), mediaItem.getSourceId())) {
                viewHolder.getItemView().setBackgroundColor(Color.argb(50, 252, 151, 34));
            } else {
                viewHolder.getItemView().setBackgroundColor(0);
            }
            viewHolder.getTextView(ViewIds2.nameText).setText(TextUtils.isEmpty(mediaItem.getName()) ? "" : mediaItem.getName());
            String mime = mediaItem.getMime();
            // Audio items get a fixed icon instead of a thumbnail, and their label drops the first
            // six characters, so audio/mp3 becomes mp3.
            if (mime != null && mime.contains("audio")) {
                viewHolder.getImageView(ViewIds2.iconImage).setImageResource(DrawableIds.audioIcon);
                viewHolder.getTextView(ViewIds2.formatText).setText(mime.equals("application/x-mpegurl") ? "m3u8" : mime.substring(6));
            } else {
                // For video items, an empty MIME gives an empty label and application/x-mpegurl
                // gives m3u8. video/mp4 becomes mp4, and a value of six characters or fewer, such
                // as webm, is shown whole.
                viewHolder.getTextView(ViewIds2.formatText).setText(TextUtils.isEmpty(mime) ? "" : mime.equals("application/x-mpegurl") ? "m3u8" : mime.length() > 6 ? mime.substring(6) : mime);
                // The thumbnail is loaded from the caption when there is one, and from the item
                // URL otherwise. The flag passed to ThumbnailRequest is true only when the caption
                // was used.
                String caption = TextUtils.isEmpty(mediaItem.getCaption()) ? mediaItem.getUrl() : mediaItem.getCaption();
                Context context = viewHolder.itemView.getContext();
                Glide.with(context).load(new ThumbnailRequest(caption, !TextUtils.isEmpty(mediaItem.getCaption()), mediaItem.getHeaders())).placeholder(DrawableIds.videoPlaceholder).transform(new ImageTransformation(), new CornerTransformation(ScreenUtils.dpToPx(context, 2.0f), 0)).into(viewHolder.getImageView(ViewIds2.iconImage));
            }
            // Formats in the list for the active cast type get #e8430a text. Every other row,
            // recycled ones included, is reset to #e6e6e6.
            if ((CastManager.getInstance().isDlna() && STABLE_MIME_TYPES.contains(mediaItem.getMime())) || (CastManager.getInstance().isChromecast() && STABLE_EXT_TYPES.contains(mediaItem.getMime()))) {
                viewHolder.getTextView(ViewIds2.formatText).setTextColor(Color.parseColor("#e8430a"));
            } else {
                viewHolder.getTextView(ViewIds2.formatText).setTextColor(Color.parseColor("#e6e6e6"));
            }
            // Visibility 8 is GONE and 0 is VISIBLE. Both branches set it, so a recycled row never
            // keeps an old state.
            if (TextUtils.isEmpty(mediaItem.getResolution())) {
                viewHolder.getTextView(ViewIds2.resolutionText).setVisibility(8);
            } else {
                String resolution = mediaItem.getResolution();
                viewHolder.getTextView(ViewIds2.resolutionText).setVisibility(0);
                viewHolder.getTextView(ViewIds2.resolutionText).setText(resolution);
            }
            // The position is stored as the row tag so that one shared click listener can tell the
            // rows apart.
            viewHolder.getItemView().setTag(Integer.valueOf(position));
            viewHolder.getItemView().setOnClickListener(this);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(
                    viewGroup.getContext()).inflate(
                    LayoutIds2.resolutionItem,
                    viewGroup,
                    false
            ));
        }

        @Override
        public int getItemCount() {
            // The count is taken from MediaQueue at the moment the RecyclerView asks for it.
            return MediaQueue.getInstance().getItems().size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder, position);
        }

        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            // Views without a tag are ignored. The tag from bindItem is an Integer, and a click
            // before setResolutionListener is called has no effect.
            if (tag == null) {
                return;
            }
            OnResolutionSelectListener listener = fragment.resolutionListener;
            if (listener != null) {
                listener.onResolutionSelected((Integer) tag);
            }
        }
    }

}
