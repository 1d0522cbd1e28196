/*
 * Holds typed references to the no-Wi-Fi dialog's views, so callers do not look them up by id.
 * Both inflate overloads build the view tree and hand its root to bind. bind finds each child by
 * id, throws on the first one missing, and casts the root to LinearLayout. The one-argument
 * inflate yields a detached tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.ViewIds2;

/**
 * The "no Wi-Fi" dialog (WifiErrorDialog): picture, Wi-Fi and hotspot settings buttons, close.
 */
public final class ConnectWifiDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final View wifiButton;

    @NonNull
    public final View hotspotButton;

    @NonNull
    public final View closeButton;

    /**
     * Private, so instances come only from bind, which guarantees every field is non-null.
     */
    private ConnectWifiDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull View wifiButton, @NonNull View hotspotButton, @NonNull View closeButton) {
        this.rootView = rootView;
        this.icon = icon;
        this.wifiButton = wifiButton;
        this.hotspotButton = hotspotButton;
        this.closeButton = closeButton;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConnectWifiDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConnectWifiDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view the layout root. With true the
        // parent would be returned, and bind would search the wrong tree.
        View root = inflater.inflate(LayoutIds2.connectWifiDialog, parent, false);
        if (attachToParent) {
            // The parent must be non-null when attachToParent is true. The one-argument overload
            // always passes false.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Every view is required; a missing one throws NullPointerException naming its id. */
    @NonNull
    public static ConnectWifiDialogBinding bind(@NonNull View root) {
        // Lookups run in field order, so when several views are absent the exception names the
        // icon first.
        ImageView icon = ViewBindings.findChildViewById(root, ViewIds2.icon);
        if (icon == null) {
            throw missing(root, ViewIds2.icon);
        }
        View wifiButton = ViewBindings.findChildViewById(root, ViewIds2.wifiButton);
        if (wifiButton == null) {
            throw missing(root, ViewIds2.wifiButton);
        }
        View hotspotButton = ViewBindings.findChildViewById(root, ViewIds2.hotspotButton);
        if (hotspotButton == null) {
            throw missing(root, ViewIds2.hotspotButton);
        }
        View closeButton = ViewBindings.findChildViewById(root, ViewIds2.closeButton);
        if (closeButton == null) {
            throw missing(root, ViewIds2.closeButton);
        }
        // The layout root must be a LinearLayout, or this cast throws ClassCastException.
        return new ConnectWifiDialogBinding((LinearLayout) root, icon, wifiButton, hotspotButton, closeButton);
    }

    private static NullPointerException missing(View root, int id) {
        // getResourceName turns the numeric id into its full package:type/name form for the
        // message. It throws Resources.NotFoundException for an id these resources do not know.
        return new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
