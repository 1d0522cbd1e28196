/*
 * Collects typed references to the twelve named children of the layout LayoutIds2.animatedOverlay,
 * whose root is a ConstraintLayout, so callers use final fields instead of repeated id lookups.
 * Either inflate overload builds the view tree and passes its root to bind. bind finds each child
 * by its ViewIds2 id, throws NullPointerException naming the first id it cannot find, and hands
 * all references to the private constructor. No state is kept beyond these references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.ViewIds2;

/**
 * Only bind creates instances, because the constructor is private, so every public field is
 * non-null once an instance exists.
 */
public final class AnimatedOverlayBinding implements ViewBinding {
    /**
     * Exposed through getRoot, which returns it as a ConstraintLayout; bind casts the root to that
     * type, so the layout's top element must be one.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * A ConstraintLayout Layer helper; bind requires it like any visible child and fails if the
     * element with this id is of another type.
     */
    @NonNull
    public final Layer effectLayer;

    @NonNull
    public final View topDivider;

    @NonNull
    public final View bottomDivider;

    @NonNull
    public final ImageView startIcon;

    @NonNull
    public final ImageView endIcon;

    @NonNull
    public final LottieAnimationView lottieView;

    @NonNull
    public final TextView firstLabel;

    @NonNull
    public final TextView secondLabel;

    @NonNull
    public final TextView thirdLabel;

    /**
     * Filled from ViewIds2.headerText, not from an id matching the field name, so a missing-view
     * message for it names headerText.
     */
    @NonNull
    public final TextView fourthLabel;

    /**
     * Filled from ViewIds2.coverView.
     */
    @NonNull
    public final View overlay;

    @NonNull
    public final ImageView badgeIcon;

    private AnimatedOverlayBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull Layer effectLayer,
            @NonNull View topDivider,
            @NonNull View bottomDivider,
            @NonNull ImageView startIcon,
            @NonNull ImageView endIcon,
            @NonNull LottieAnimationView lottieView,
            @NonNull TextView firstLabel,
            @NonNull TextView secondLabel,
            @NonNull TextView thirdLabel,
            @NonNull TextView fourthLabel,
            @NonNull View overlay,
            @NonNull ImageView badgeIcon) {
        this.rootLayout = rootLayout;
        this.effectLayer = effectLayer;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.lottieView = lottieView;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.overlay = overlay;
        this.badgeIcon = badgeIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static AnimatedOverlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AnimatedOverlayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build layout parameters for the root.
        // attachToRoot stays false because with true, inflate returns the parent, and bind would
        // then search the wrong view.
        View root = inflater.inflate(LayoutIds2.animatedOverlay, parent, false);
        // With attachToParent true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AnimatedOverlayBinding bind(@NonNull View root) {
        // The id variable is reused so each failing lookup can pass its id to throwMissingView.
        // Blocks run in field order, and the first missing child ends bind without checking the
        // rest.
        int id;
        Layer effectLayer;
        id = ViewIds2.effectLayer;
        // findChildViewById searches the descendants of root but never root itself. If the view
        // with this id is not a Layer, this assignment throws ClassCastException instead of the
        // missing-view error.
        effectLayer = ViewBindings.findChildViewById(root, id);
        if (effectLayer == null) {
            throwMissingView(id, root);
        }

        View topDivider;
        id = ViewIds2.topDivider;
        topDivider = ViewBindings.findChildViewById(root, id);
        if (topDivider == null) {
            throwMissingView(id, root);
        }

        View bottomDivider;
        id = ViewIds2.bottomDivider;
        bottomDivider = ViewBindings.findChildViewById(root, id);
        if (bottomDivider == null) {
            throwMissingView(id, root);
        }

        ImageView startIcon;
        id = ViewIds2.startIcon;
        startIcon = ViewBindings.findChildViewById(root, id);
        if (startIcon == null) {
            throwMissingView(id, root);
        }

        ImageView endIcon;
        id = ViewIds2.endIcon;
        endIcon = ViewBindings.findChildViewById(root, id);
        if (endIcon == null) {
            throwMissingView(id, root);
        }

        LottieAnimationView lottieView;
        id = ViewIds2.lottieView;
        lottieView = ViewBindings.findChildViewById(root, id);
        if (lottieView == null) {
            throwMissingView(id, root);
        }

        TextView firstLabel;
        id = ViewIds2.firstLabel;
        firstLabel = ViewBindings.findChildViewById(root, id);
        if (firstLabel == null) {
            throwMissingView(id, root);
        }

        TextView secondLabel;
        id = ViewIds2.secondLabel;
        secondLabel = ViewBindings.findChildViewById(root, id);
        if (secondLabel == null) {
            throwMissingView(id, root);
        }

        TextView thirdLabel;
        id = ViewIds2.thirdLabel;
        thirdLabel = ViewBindings.findChildViewById(root, id);
        if (thirdLabel == null) {
            throwMissingView(id, root);
        }

        TextView fourthLabel;
        id = ViewIds2.headerText;
        fourthLabel = ViewBindings.findChildViewById(root, id);
        if (fourthLabel == null) {
            throwMissingView(id, root);
        }

        View overlay;
        id = ViewIds2.coverView;
        overlay = ViewBindings.findChildViewById(root, id);
        if (overlay == null) {
            throwMissingView(id, root);
        }

        ImageView badgeIcon;
        id = ViewIds2.badgeIcon;
        badgeIcon = ViewBindings.findChildViewById(root, id);
        if (badgeIcon == null) {
            throwMissingView(id, root);
        }

        // The root is cast, not looked up; a root that is not a ConstraintLayout throws
        // ClassCastException here, after all twelve children were found.
        return new AnimatedOverlayBinding((ConstraintLayout) root, effectLayer, topDivider, bottomDivider, startIcon, endIcon,
                lottieView, firstLabel, secondLabel, thirdLabel, fourthLabel, overlay, badgeIcon);
    }

    /**
     * Never returns normally. getResourceName turns the numeric id into its package:type/entry
     * name, so for a missing fourthLabel the message shows the headerText entry.
     */
    private static void throwMissingView(int id, View root) {
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
