/*
 * Binds the layout LayoutIds2.pager, rooted at a ConstraintLayout, to a ViewPager2, two image
 * views and two text views. inflate builds the tree and hands the root to bind. bind resolves each
 * child by ViewIds2 id in field order and throws NullPointerException naming the first id not
 * found; the constructor only stores the results.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.ViewIds2;

public final class PagerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Filled from ViewIds2.closeButton.
     */
    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final ImageView nextIcon;

    /**
     * Filled from ViewIds2.headerText. Lookups are limited to this root, so other layouts that use
     * the same id do not interfere.
     */
    @NonNull
    public final TextView titleText;

    /**
     * Filled from ViewIds2.descriptionText.
     */
    @NonNull
    public final TextView subtitleText;

    private PagerBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageView closeIcon,
            @NonNull ViewPager2 viewPager,
            @NonNull ImageView nextIcon,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText) {
        this.rootLayout = rootLayout;
        this.closeIcon = closeIcon;
        this.viewPager = viewPager;
        this.nextIcon = nextIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static PagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the returned view is the inflated root; with attachToParent
        // true, parent must be non-null for addView.
        View root = inflater.inflate(LayoutIds2.pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PagerBinding bind(@NonNull View root) {
        int id;
        ImageView closeIcon;
        id = ViewIds2.closeButton;
        closeIcon = ViewBindings.findChildViewById(root, id);
        if (closeIcon == null) {
            throwMissingView(id, root);
        }

        ViewPager2 viewPager;
        id = ViewIds2.viewPager;
        // The element with this id must be a ViewPager2; otherwise this assignment throws
        // ClassCastException.
        viewPager = ViewBindings.findChildViewById(root, id);
        if (viewPager == null) {
            throwMissingView(id, root);
        }

        ImageView nextIcon;
        id = ViewIds2.nextIcon;
        nextIcon = ViewBindings.findChildViewById(root, id);
        if (nextIcon == null) {
            throwMissingView(id, root);
        }

        TextView titleText;
        id = ViewIds2.headerText;
        titleText = ViewBindings.findChildViewById(root, id);
        if (titleText == null) {
            throwMissingView(id, root);
        }

        TextView subtitleText;
        id = ViewIds2.descriptionText;
        subtitleText = ViewBindings.findChildViewById(root, id);
        if (subtitleText == null) {
            throwMissingView(id, root);
        }

        // The root is cast rather than looked up; a root that is not a ConstraintLayout throws
        // ClassCastException here.
        return new PagerBinding((ConstraintLayout) root, closeIcon, viewPager, nextIcon, titleText, subtitleText);
    }

    private static void throwMissingView(int id, View root) {
        // Always throws. The message carries the id's resource name, for example the closeButton
        // entry when closeIcon is missing.
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
