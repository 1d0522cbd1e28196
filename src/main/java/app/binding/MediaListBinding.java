/*
 * Binds the detected-resources list layout to its RecyclerView. bind accepts a root that is the
 * list itself or one that contains it. inflate creates the layout detached, adds it to the
 * container on request, and then binds it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torsavia.cast.xcast.LayoutIds;
import com.torsavia.cast.xcast.ViewIds2;

/**
 * Views of the media_list layout (the detected-resources list of the browser's bottom sheet): a
 * RecyclerView with id media_list_view, which may be the root itself.
 */
public final class MediaListBinding implements ViewBinding {
    @NonNull
    private final View root;

    @NonNull
    public final RecyclerView list;

    private MediaListBinding(@NonNull View root, @NonNull RecyclerView list) {
        this.root = root;
        this.list = list;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static MediaListBinding bind(@NonNull View view) {
        int id = ViewIds2.media_list_view;
        // Uses the root directly when it carries the id, and otherwise searches its descendants.
        View found = view.getId() == id ? view : view.findViewById(id);
        // instanceof is false for null as well, so a missing view and a view that is not a
        // RecyclerView end in the same NullPointerException.
        if (!(found instanceof RecyclerView)) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root is kept as a plain View, so any root type is accepted. The list may be the same
        // object as the root.
        return new MediaListBinding(view, (RecyclerView) found);
    }

    @NonNull
    public static MediaListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        // The container must be non-null when attachToParent is true. attachToRoot stays false so
        // the layout root, not the container, reaches bind.
        View view = inflater.inflate(LayoutIds.media_list, container, false);
        if (attachToParent) {
            container.addView(view);
        }
        return bind(view);
    }
}
