/*
 * Binds the two_text layout, a LinearLayout root with two TextViews. bind finds both or throws
 * with the first missing ID's resource name; inflate supplies the tree from LayoutIds.two_text.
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
import com.torsavia.cast.xcast.LayoutIds;
import com.torsavia.cast.xcast.ViewIds2;

public final class TwoTextBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    
    @NonNull
    public final TextView title;
    
    @NonNull
    public final TextView subtitle;
    
    private TwoTextBinding(@NonNull final LinearLayout root, @NonNull final TextView title, @NonNull final TextView subtitle) {
        this.root = root;
        this.title = title;
        this.subtitle = subtitle;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TwoTextBinding bind(@NonNull View view) {
        int id;
        missingId: {
        // The title field is read from ID heading and subtitle from ID summary; heading is checked
        // first, so it is the one named when both are absent.
        id = ViewIds2.heading;
        final TextView title = (TextView) ViewBindings.findChildViewById(view, id);
        if (title == null) {
            break missingId;
        }

        id = ViewIds2.summary;
        final TextView subtitle = (TextView) ViewBindings.findChildViewById(view, id);
        if (subtitle == null) {
            break missingId;
        }
        // A root that is not a LinearLayout throws ClassCastException here.
        return new TwoTextBinding((LinearLayout) view, title, subtitle);

        }
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static TwoTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as calling the three-argument form with no container and no attachment; the caller
        // adds the returned root to a parent itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TwoTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        final View view = inflater.inflate(LayoutIds.two_text, container, false);
        if (attachToParent) {
            container.addView(view);
        }
        return bind(view);
    }
}
