/*
 * Binds the single_text layout, a LinearLayout with a title TextView. bind needs only the heading
 * child; inflate builds the tree from LayoutIds.single_text and passes it to bind.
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

/**
 * Views of the single_text layout. content and the root are the same LinearLayout, so getRoot() and
 * content return one object.
 */
public final class SingleTextBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    
    @NonNull
    public final TextView title;
    
    @NonNull
    public final LinearLayout content;
    
    private SingleTextBinding(@NonNull final LinearLayout root, @NonNull final TextView title, @NonNull final LinearLayout content) {
        this.root = root;
        this.title = title;
        this.content = content;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SingleTextBinding bind(@NonNull View view) {
        int id;
        missingId: {
        id = ViewIds2.heading;
        // The title field comes from the view with ID heading; findChildViewById looks only below
        // the root, so content is not looked up by ID but cast from view.
        final TextView title = (TextView) ViewBindings.findChildViewById(view, id);
        if (title == null) {
            break missingId;
        }
        // view is cast twice to LinearLayout; a root of any other type throws ClassCastException
        // even when heading exists.
        return new SingleTextBinding((LinearLayout) view, title, (LinearLayout) view);

        }
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static SingleTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SingleTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        // Inflated unattached so bind runs on the new root; when attachToParent is true the caller
        // must pass a non-null container, which receives the view here.
        final View view = inflater.inflate(LayoutIds.single_text, container, false);
        if (attachToParent) {
            container.addView(view);
        }
        return bind(view);
    }
}
