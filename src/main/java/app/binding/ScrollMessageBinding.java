/*
 * Binds the layout LayoutIds2.scrollMessage, a RelativeLayout root with a NestedScrollView and a
 * TextView, to typed fields. inflate builds the tree and calls bind, which looks up both children
 * by id and throws NullPointerException for the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.ViewIds2;

public final class ScrollMessageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;

    /**
     * Filled from ViewIds2.nestedScroll.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView messageText;

    private ScrollMessageBinding(@NonNull RelativeLayout rootLayout,
            @NonNull NestedScrollView scrollView,
            @NonNull TextView messageText) {
        this.rootLayout = rootLayout;
        this.scrollView = scrollView;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ScrollMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScrollMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so bind receives the inflated root, not the parent; passing
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(LayoutIds2.scrollMessage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScrollMessageBinding bind(@NonNull View root) {
        int id;
        NestedScrollView scrollView;
        id = ViewIds2.nestedScroll;
        scrollView = ViewBindings.findChildViewById(root, id);
        if (scrollView == null) {
            throwMissingView(id, root);
        }

        TextView messageText;
        id = ViewIds2.messageText;
        // The search reaches every descendant of root, so this text view may sit inside the scroll
        // view rather than beside it.
        messageText = ViewBindings.findChildViewById(root, id);
        if (messageText == null) {
            throwMissingView(id, root);
        }

        // A root that is not a RelativeLayout throws ClassCastException at this cast.
        return new ScrollMessageBinding((RelativeLayout) root, scrollView, messageText);
    }

    private static void throwMissingView(int id, View root) {
        // The message names the id entry, such as nestedScroll when scrollView is absent.
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
