/*
 * Holds typed references to the views of the frame_item layout. The root is a RelativeLayout row
 * holding two image views, a frame, three text views, a switch and an inner RelativeLayout.
 * inflate builds the view tree from LayoutIds.frame_item and hands it to bind. bind looks up each
 * child by its ViewIds2 ID and passes them all to the private constructor, so any instance has
 * every field set. getRoot returns the view that was given to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torsavia.cast.xcast.LayoutIds;
import com.torsavia.cast.xcast.ViewIds2;

public final class FrameItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;
    
    @NonNull
    public final AppCompatImageView icon;
    
    @NonNull
    public final FrameLayout frame;
    
    @NonNull
    public final TextView title;
    
    @NonNull
    public final AppCompatImageView arrow;
    
    @NonNull
    public final TextView subtitle;
    
    @NonNull
    public final SwitchCompat toggle;
    
    @NonNull
    public final RelativeLayout container;
    
    @NonNull
    public final TextView label;
    
    /**
     * Only bind calls this, after every lookup has succeeded; the fields are final, so a binding
     * stays tied to one view tree.
     */
    private FrameItemBinding(@NonNull final RelativeLayout root, @NonNull final AppCompatImageView icon, @NonNull final FrameLayout frame, @NonNull final TextView title, @NonNull final AppCompatImageView arrow, @NonNull final TextView subtitle, @NonNull final SwitchCompat toggle, @NonNull final RelativeLayout container, @NonNull final TextView label) {
        this.root = root;
        this.icon = icon;
        this.frame = frame;
        this.title = title;
        this.arrow = arrow;
        this.subtitle = subtitle;
        this.toggle = toggle;
        this.container = container;
        this.label = label;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static FrameItemBinding bind(@NonNull View view) {
        // Holds the ID of the lookup in progress, so after a break out of the labeled block it
        // names the view that was not found.
        int id;
        missingId: {
        id = ViewIds2.icon;
        // findChildViewById searches below view, not view itself; a child with this ID but of
        // another class fails the cast with ClassCastException rather than the missing-view error.
        final AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (icon == null) {
            break missingId;
        }

        id = ViewIds2.frame;
        final FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (frame == null) {
            break missingId;
        }

        id = ViewIds2.title;
        final TextView title = (TextView) ViewBindings.findChildViewById(view, id);
        if (title == null) {
            break missingId;
        }

        id = ViewIds2.arrow;
        final AppCompatImageView arrow = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (arrow == null) {
            break missingId;
        }

        id = ViewIds2.subtitle;
        final TextView subtitle = (TextView) ViewBindings.findChildViewById(view, id);
        if (subtitle == null) {
            break missingId;
        }

        id = ViewIds2.toggle;
        final SwitchCompat toggle = (SwitchCompat) ViewBindings.findChildViewById(view, id);
        if (toggle == null) {
            break missingId;
        }

        id = ViewIds2.container;
        final RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(view, id);
        if (container == null) {
            break missingId;
        }

        id = ViewIds2.label;
        final TextView label = (TextView) ViewBindings.findChildViewById(view, id);
        if (label == null) {
            break missingId;
        }
        // The root is cast to RelativeLayout, so bind on any other root type throws
        // ClassCastException even when all eight children exist.
        return new FrameItemBinding((RelativeLayout) view, icon, frame, title, arrow, subtitle, toggle, container, label);

        }
        // Reached only by a break: if title is missing, id still equals ViewIds2.title, and
        // getResourceName turns it into the resource's full name for the message.
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FrameItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FrameItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        // The container is passed only so the inflater can build layout parameters for the root;
        // attaching is done by hand below.
        final View view = inflater.inflate(LayoutIds.frame_item, container, false);
        if (attachToParent) {
            // attachToParent true with a null container throws NullPointerException here.
            container.addView(view);
        }
        return bind(view);
    }
}
