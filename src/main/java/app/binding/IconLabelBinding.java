/*
 * Binds the layout LayoutIds2.iconLabel, rooted at a RelativeLayout, to four typed children and to
 * the root itself. inflate builds the tree and calls bind, which finds each child by its ViewIds2
 * id, throws NullPointerException naming the first missing id, and passes the results to the
 * private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.ViewIds2;

public final class IconLabelBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView labelText;

    /**
     * Filled from ViewIds2.leadingView, so a missing-view message for it names leadingView.
     */
    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    /**
     * Always the same object as the root: bind assigns the cast root to both this field and
     * rootLayout.
     */
    @NonNull
    public final RelativeLayout containerLayout;

    private IconLabelBinding(@NonNull RelativeLayout rootLayout,
            @NonNull ImageView iconImage,
            @NonNull TextView labelText,
            @NonNull ImageView leftIcon,
            @NonNull ImageView rightIcon,
            @NonNull RelativeLayout containerLayout) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.labelText = labelText;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.containerLayout = containerLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }


    @NonNull
    public static IconLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IconLabelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the inflater returns the inflated root rather than the parent.
        // The parent only shapes the root's layout parameters, and attaching is left to addView,
        // which needs a non-null parent.
        View root = inflater.inflate(LayoutIds2.iconLabel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconLabelBinding bind(@NonNull View root) {
        int id;
        ImageView iconImage;
        id = ViewIds2.iconImage;
        iconImage = ViewBindings.findChildViewById(root, id);
        if (iconImage == null) {
            throwMissingView(id, root);
        }

        TextView labelText;
        id = ViewIds2.itemLabel;
        labelText = ViewBindings.findChildViewById(root, id);
        if (labelText == null) {
            throwMissingView(id, root);
        }

        ImageView leftIcon;
        id = ViewIds2.leadingView;
        leftIcon = ViewBindings.findChildViewById(root, id);
        if (leftIcon == null) {
            throwMissingView(id, root);
        }

        ImageView rightIcon;
        id = ViewIds2.rightIcon;
        rightIcon = ViewBindings.findChildViewById(root, id);
        if (rightIcon == null) {
            throwMissingView(id, root);
        }

        RelativeLayout containerLayout;
        // The container is not looked up by id, because the lookup helper never matches root
        // itself; this cast throws ClassCastException if the root is not a RelativeLayout.
        containerLayout = (RelativeLayout) root;

        return new IconLabelBinding((RelativeLayout) root, iconImage, labelText, leftIcon, rightIcon, containerLayout);
    }

    private static void throwMissingView(int id, View root) {
        // getResourceName resolves the id to its resource name for the message, so the error names
        // the layout id, not the field.
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
