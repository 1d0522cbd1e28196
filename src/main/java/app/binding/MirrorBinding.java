/*
 * Exposes the mirroring page's status views, connect controls and three cast-mode buttons as typed
 * fields. inflate creates the layout and, if asked, adds it to a parent, then calls bind. bind
 * looks up all eleven child views by id in declaration order, throws at the first one absent, and
 * casts the root to LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.ViewIds2;

/**
 * The mirroring page (MirrorFragment2): connection state, the connect button and the three ways to cast.
 */
public final class MirrorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final TextView statusTitle;

    /**
     * Typed as TextView so callers can change the connect label's text directly.
     */
    @NonNull
    public final TextView connectLabel;

    @NonNull
    public final ImageView idleIcon;

    /**
     * A plain View, so only View operations such as visibility are available on it without a cast.
     */
    @NonNull
    public final View connectedIndicator;

    @NonNull
    public final View connectButton;

    @NonNull
    public final View connectExtra;

    @NonNull
    public final View connectFooter;

    @NonNull
    public final View photoAudioButton;

    @NonNull
    public final View onlineVideoButton;

    /**
     * Of the three cast-mode buttons, only this one is typed as TextView. The other two expose
     * View methods only.
     */
    @NonNull
    public final TextView localVideoButton;

    /**
     * Private, so the only way to get an instance is bind, which has already checked every
     * argument for null.
     */
    private MirrorBinding(@NonNull LinearLayout rootView, @NonNull ImageView statusIcon, @NonNull TextView statusTitle, @NonNull TextView connectLabel, @NonNull ImageView idleIcon, @NonNull View connectedIndicator, @NonNull View connectButton, @NonNull View connectExtra, @NonNull View connectFooter, @NonNull View photoAudioButton, @NonNull View onlineVideoButton, @NonNull TextView localVideoButton) {
        this.rootView = rootView;
        this.statusIcon = statusIcon;
        this.statusTitle = statusTitle;
        this.connectLabel = connectLabel;
        this.idleIcon = idleIcon;
        this.connectedIndicator = connectedIndicator;
        this.connectButton = connectButton;
        this.connectExtra = connectExtra;
        this.connectFooter = connectFooter;
        this.photoAudioButton = photoAudioButton;
        this.onlineVideoButton = onlineVideoButton;
        this.localVideoButton = localVideoButton;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MirrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MirrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the method always returns the layout root. The parent only
        // contributes layout params.
        View root = inflater.inflate(LayoutIds2.mirrorBinding, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here. The
            // one-argument overload never takes this branch.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Every view is required; a missing one throws NullPointerException naming its id. */
    @NonNull
    public static MirrorBinding bind(@NonNull View root) {
        // Lookups follow field order, so when several views are missing the statusIcon is reported
        // first.
        ImageView statusIcon = ViewBindings.findChildViewById(root, ViewIds2.statusIcon);
        if (statusIcon == null) {
            throw missing(root, ViewIds2.statusIcon);
        }
        TextView statusTitle = ViewBindings.findChildViewById(root, ViewIds2.statusTitle);
        if (statusTitle == null) {
            throw missing(root, ViewIds2.statusTitle);
        }
        TextView connectLabel = ViewBindings.findChildViewById(root, ViewIds2.connectLabel);
        if (connectLabel == null) {
            throw missing(root, ViewIds2.connectLabel);
        }
        ImageView idleIcon = ViewBindings.findChildViewById(root, ViewIds2.idleIcon);
        if (idleIcon == null) {
            throw missing(root, ViewIds2.idleIcon);
        }
        // findChildViewById checks descendants of the root by id. A view whose class does not
        // match the variable's type throws ClassCastException on assignment.
        View connectedIndicator = ViewBindings.findChildViewById(root, ViewIds2.connectedIndicator);
        if (connectedIndicator == null) {
            throw missing(root, ViewIds2.connectedIndicator);
        }
        View connectButton = ViewBindings.findChildViewById(root, ViewIds2.connectButton);
        if (connectButton == null) {
            throw missing(root, ViewIds2.connectButton);
        }
        View connectExtra = ViewBindings.findChildViewById(root, ViewIds2.connectExtra);
        if (connectExtra == null) {
            throw missing(root, ViewIds2.connectExtra);
        }
        View connectFooter = ViewBindings.findChildViewById(root, ViewIds2.connectFooter);
        if (connectFooter == null) {
            throw missing(root, ViewIds2.connectFooter);
        }
        View photoAudioButton = ViewBindings.findChildViewById(root, ViewIds2.photoAudioButton);
        if (photoAudioButton == null) {
            throw missing(root, ViewIds2.photoAudioButton);
        }
        View onlineVideoButton = ViewBindings.findChildViewById(root, ViewIds2.onlineVideoButton);
        if (onlineVideoButton == null) {
            throw missing(root, ViewIds2.onlineVideoButton);
        }
        TextView localVideoButton = ViewBindings.findChildViewById(root, ViewIds2.localVideoButton);
        if (localVideoButton == null) {
            throw missing(root, ViewIds2.localVideoButton);
        }
        // The argument order must match the constructor's parameter order, since several
        // parameters share the View type and a swap would still compile.
        return new MirrorBinding((LinearLayout) root, statusIcon, statusTitle, connectLabel, idleIcon, connectedIndicator, connectButton, connectExtra, connectFooter, photoAudioButton, onlineVideoButton, localVideoButton);
    }

    private static NullPointerException missing(View root, int id) {
        // Builds the message from the id's full resource name. An id these resources do not know
        // makes getResourceName throw Resources.NotFoundException instead.
        return new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
