/*
 * Binds the recycler layout, a ConstraintLayout root with one RecyclerView. inflate builds the
 * views from LayoutIds.recycler, and bind either returns the binding or throws naming the missing
 * ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torsavia.cast.xcast.LayoutIds;
import com.torsavia.cast.xcast.ViewIds2;

public final class RecyclerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;
    
    /**
     * Filled from the view with ID recycler_view.
     */
    @NonNull
    public final RecyclerView list;
    
    private RecyclerBinding(@NonNull final ConstraintLayout root, @NonNull final RecyclerView list) {
        this.root = root;
        this.list = list;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static RecyclerBinding bind(@NonNull View view) {
        int id;
        missingId: {
        id = ViewIds2.recycler_view;
        // There is one lookup, so a failure message can only name recycler_view; the root must be
        // a ConstraintLayout or the cast below throws ClassCastException.
        final RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (list == null) {
            break missingId;
        }
        return new RecyclerBinding((ConstraintLayout) view, list);

        }
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null container and false, so the root is returned detached and without layout
        // parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        final View view = inflater.inflate(LayoutIds.recycler, container, false);
        if (attachToParent) {
            container.addView(view);
        }
        return bind(view);
    }
}
