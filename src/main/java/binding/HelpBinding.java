/*
 * Builds typed references to the views of the help_activity layout. bind finds the toolbar and
 * then the WebView among the given view's children, and the inflate overloads inflate the layout
 * and pass the result to bind.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsavia.cast.xcast.R;

/**
 * Views of the FAQ screen (layout help_activity): a toolbar over a WebView.
 */
public final class HelpBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final WebView webView;

    private HelpBinding(@NonNull LinearLayout root, @NonNull Toolbar toolbar, @NonNull WebView webView) {
        this.root = root;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static HelpBinding bind(@NonNull View view) {
        // id always holds the ID being looked up, so a failed lookup throws an exception naming
        // the first missing view; the toolbar is checked before the WebView.
        int id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(view, id);
        if (toolbar != null) {
            id = R.id.web_view;
            WebView webView = ViewBindings.findChildViewById(view, id);
            if (webView != null) {
                // The bound view must itself be a LinearLayout, or this cast throws
                // ClassCastException.
                return new HelpBinding((LinearLayout) view, toolbar, webView);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    @NonNull
    public static HelpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached and, only when attachToParent is true, added to parent
        // here, so parent must be non-null in that case.
        View view = inflater.inflate(R.layout.help_activity, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
