package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import D0.a_2;
import D0.b_2;
import com.torsavia.cast.xcast.LayoutIds;
import com.torsavia.cast.xcast.ViewIds;

/**
 * Views of the recycler layout: a ConstraintLayout root holding one RecyclerView.
 */
public final class RecyclerBinding implements a_2 {
    @NonNull
    private final ConstraintLayout root;
    
    @NonNull
    public final RecyclerView list;
    
    private RecyclerBinding(@NonNull final ConstraintLayout root, @NonNull final RecyclerView list) {
        this.root = root;
        this.list = list;
    }

    @NonNull
    @Override
    public ConstraintLayout b() {
        return root;
    }

    @NonNull
    public static RecyclerBinding bind(@NonNull View view) {
        int id;
        missingId: {
        // The list field maps to the recycler_view id.
        id = ViewIds.recycler_view;
        final RecyclerView list = (RecyclerView) b_2.a(view, id);
        if (list == null) {
            break missingId;
        }
        // The root must be a ConstraintLayout, or the cast throws ClassCastException.
        return new RecyclerBinding((ConstraintLayout) view, list);

        }
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        // Inflated detached, so the container only supplies layout params. attachToParent true
        // requires a non-null container.
        final View view = inflater.inflate(LayoutIds.recycler, container, false);
        if (attachToParent) {
            container.addView(view);
        }
        return bind(view);
    }
}
