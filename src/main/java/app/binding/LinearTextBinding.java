/*
 * Binds the linear_text layout: a LinearLayout root holding a title TextView and a nested
 * LinearLayout named list. inflate inflates LayoutIds.linear_text and passes the result to bind,
 * which finds both children or throws naming the first missing ID.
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

public final class LinearTextBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    
    @NonNull
    public final TextView title;
    
    @NonNull
    public final LinearLayout list;
    
    private LinearTextBinding(@NonNull final LinearLayout root, @NonNull final TextView title, @NonNull final LinearLayout list) {
        this.root = root;
        this.title = title;
        this.list = list;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LinearTextBinding bind(@NonNull View view) {
        int id;
        missingId: {
        // The title field is filled from the view with ID list_title; title is checked before
        // list, so when both are missing the message names list_title.
        id = ViewIds2.list_title;
        final TextView title = (TextView) ViewBindings.findChildViewById(view, id);
        if (title == null) {
            break missingId;
        }

        id = ViewIds2.list;
        final LinearLayout list = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (list == null) {
            break missingId;
        }
        return new LinearTextBinding((LinearLayout) view, title, list);

        }
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LinearTextBinding inflate(@NonNull LayoutInflater inflater) {
        // With no container the inflater has no parent to build layout parameters from, so the
        // root's layout attributes are not applied until the caller adds the view to a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LinearTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        final View view = inflater.inflate(LayoutIds.linear_text, container, false);
        if (attachToParent) {
            container.addView(view);
        }
        return bind(view);
    }
}
