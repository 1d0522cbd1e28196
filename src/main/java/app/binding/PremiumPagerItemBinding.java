/*
 * Binds one paywall review card to its title and review text views. bind looks up the title first
 * and the review second, and throws naming whichever id was being sought when the lookup failed.
 * The root must be a LinearLayout. inflate creates the card layout, optionally adds it to a
 * parent, and then binds it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsavia.cast.xcast.R;

/**
 * One review card of the paywall's review pager (layout premium_pager_item).
 */
public final class PremiumPagerItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvReview;

    private PremiumPagerItemBinding(@NonNull LinearLayout root, @NonNull TextView tvTitle, @NonNull TextView tvReview) {
        this.root = root;
        this.tvTitle = tvTitle;
        this.tvReview = tvReview;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static PremiumPagerItemBinding bind(@NonNull View view) {
        // id tracks the view currently being looked up, so the single throw at the end names the
        // right one.
        int id = R.id.tv_title;
        TextView tvTitle = ViewBindings.findChildViewById(view, id);
        if (tvTitle != null) {
            // Reassigned before the second lookup. If tv_title is found but tv_review is not, the
            // exception names tv_review.
            id = R.id.tv_review;
            TextView tvReview = ViewBindings.findChildViewById(view, id);
            if (tvReview != null) {
                // The cast throws ClassCastException if the card's root is not a LinearLayout.
                return new PremiumPagerItemBinding((LinearLayout) view, tvTitle, tvReview);
            }
        }
        // Reached only when a lookup returned null. An id unknown to these resources makes
        // getResourceName throw instead.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    @NonNull
    public static PremiumPagerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PremiumPagerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so bind gets the card root. The parent must be non-null when
        // attachToParent is true.
        View view = inflater.inflate(R.layout.premium_pager_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
