/*
 * RecyclerView adapter that shows a caller-supplied list of FeatureData entries, each drawn as one
 * thumbnail from the feature item layout. onCreateViewHolder inflates an ItemViewHolder, and
 * onBindViewHolder casts it back and calls bindFeature, which fetches the entry at that position
 * and sets its drawable resource. Only the resource id is drawn; the feature id is carried along
 * but unused by binding.
 */
package app.cast.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavia.cast.xcast.LayoutIds;
import com.torsavia.cast.xcast.ViewIds2;

import java.util.List;

public final class FeatureListAdapter extends RecyclerView.Adapter {
    /**
     * Caller's list, held by reference; every element must be a FeatureData because bindFeature
     * casts without checking, and its size is the item count.
     */
    private final List features;

    public static final class FeatureData {
        private final int resId;
        private final String featureId;

        public FeatureData(int res, String id) {
            this.resId = res;
            this.featureId = id;
        }

        public final String getFeatureId() {
            return featureId;
        }

        public final int getResId() {
            return resId;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof FeatureData)) {
                return false;
            }
            FeatureData that = (FeatureData) other;
            // Resource ids are compared first; the id strings are then compared null-tolerantly,
            // so two entries with null ids and the same resource are equal.
            if (this.resId != that.resId) return false;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.featureId, that.featureId)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Mixes both fields with the usual 31 multiplier; unlike equals, this needs a non-null
            // featureId, since it calls hashCode on it directly.
            return Integer.hashCode(resId) * 31 + featureId.hashCode();
        }

        @Override
        public String toString() {
            return "FeatureData(res=" + resId + ", id=" + featureId + ")";
        }
    }

    public FeatureListAdapter(List data) {
        super();
        this.features = data;
    }

    /**
     * The position must lie within the list, which holds because getItemCount reports the list
     * size.
     */
    public void bindFeature(ItemViewHolder holder, int position) {
        FeatureData feature = (FeatureData) this.features.get(position);
        holder.getImageView(ViewIds2.thumbnail).setImageResource(feature.getResId());
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.featureItem, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.features.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFeature((ItemViewHolder) holder, position);
    }
}
