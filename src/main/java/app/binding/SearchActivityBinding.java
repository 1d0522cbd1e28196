/*
 * Holds typed references to the search screen's views. Both inflate overloads build the layout and
 * pass it to bind, so every instance comes from the same lookup. bind finds each required child by
 * id and returns a binding only when all five are present. When one is missing it throws, naming
 * the resource of the first absent id. getRoot returns the view bind was given, cast to
 * LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsavia.cast.xcast.R;

/**
 * Views of the search screen (layout search_activity): back and clear buttons around the query
 * field, a progress bar and the result list.
 */
public final class SearchActivityBinding implements ViewBinding {
    /**
     * The view handed to bind; getRoot returns it.
     */
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final ImageView clearButton;
    @NonNull
    public final EditText searchInput;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final RecyclerView resultsList;

    private SearchActivityBinding(@NonNull LinearLayout root, @NonNull ImageView backButton, @NonNull ImageView clearButton,
                                  @NonNull EditText searchInput, @NonNull ProgressBar progress, @NonNull RecyclerView resultsList) {
        this.root = root;
        this.backButton = backButton;
        this.clearButton = clearButton;
        this.searchInput = searchInput;
        this.progress = progress;
        this.resultsList = resultsList;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Looks up back button, clear button, query field, progress bar and result list in that order.
     * id always holds the id being looked up, so a null result breaks out of the labelled block
     * with that id still set. For example, a layout without the clear button leaves bind with id
     * equal to R.id.clear_button, and the exception names it.
     */
    @NonNull
    public static SearchActivityBinding bind(@NonNull View view) {
        int id;
        missingId:
        {
            id = R.id.back_button;
            ImageView backButton = ViewBindings.findChildViewById(view, id);
            if (backButton == null) break missingId;
            id = R.id.clear_button;
            ImageView clearButton = ViewBindings.findChildViewById(view, id);
            if (clearButton == null) break missingId;
            id = R.id.search_input;
            EditText searchInput = ViewBindings.findChildViewById(view, id);
            if (searchInput == null) break missingId;
            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(view, id);
            if (progress == null) break missingId;
            id = R.id.results_list;
            RecyclerView resultsList = ViewBindings.findChildViewById(view, id);
            if (resultsList == null) break missingId;
            // The cast requires the given view itself to be a LinearLayout; any other root type
            // throws ClassCastException here.
            return new SearchActivityBinding((LinearLayout) view, backButton, clearButton, searchInput, progress, resultsList);
        }
        // Reached only through break missingId, since the block otherwise returns.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    @NonNull
    public static SearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here because inflate with true returns the parent, not the
        // layout's root, and bind needs the root. When attaching is asked for, addView does it
        // afterwards; the parent is still used for the root's layout params.
        View view = inflater.inflate(R.layout.search_activity, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
