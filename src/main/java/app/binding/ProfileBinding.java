/*
 * Binds the profile layout, a ConstraintLayout root with a LinearLayout header, an ImageView and
 * four TextViews. bind checks the six children in declaration order and stops at the first one not
 * found, throwing with that ID's resource name. Otherwise it builds the binding with the cast
 * root. inflate supplies the view tree from LayoutIds.profile.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torsavia.cast.xcast.LayoutIds;
import com.torsavia.cast.xcast.ViewIds2;

public final class ProfileBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;
    
    @NonNull
    public final LinearLayout header;
    
    @NonNull
    public final ImageView avatar;
    
    @NonNull
    public final TextView name;
    
    @NonNull
    public final TextView email;
    
    @NonNull
    public final TextView detail1;
    
    @NonNull
    public final TextView detail2;
    
    /**
     * All seven arguments come from bind, which passes them only after every lookup returned a
     * view.
     */
    private ProfileBinding(@NonNull final ConstraintLayout root, @NonNull final LinearLayout header, @NonNull final ImageView avatar, @NonNull final TextView name, @NonNull final TextView email, @NonNull final TextView detail1, @NonNull final TextView detail2) {
        this.root = root;
        this.header = header;
        this.avatar = avatar;
        this.name = name;
        this.email = email;
        this.detail1 = detail1;
        this.detail2 = detail2;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ProfileBinding bind(@NonNull View view) {
        int id;
        missingId: {
        id = ViewIds2.header;
        final LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (header == null) {
            break missingId;
        }

        // The avatar field is filled from the view with ID icon, the same ID FrameItemBinding
        // reads; here it is cast only to ImageView, so any ImageView subclass with that ID is
        // accepted.
        id = ViewIds2.icon;
        final ImageView avatar = (ImageView) ViewBindings.findChildViewById(view, id);
        if (avatar == null) {
            break missingId;
        }

        id = ViewIds2.name;
        final TextView name = (TextView) ViewBindings.findChildViewById(view, id);
        if (name == null) {
            break missingId;
        }

        id = ViewIds2.email;
        final TextView email = (TextView) ViewBindings.findChildViewById(view, id);
        if (email == null) {
            break missingId;
        }

        id = ViewIds2.detail1;
        final TextView detail1 = (TextView) ViewBindings.findChildViewById(view, id);
        if (detail1 == null) {
            break missingId;
        }

        id = ViewIds2.detail2;
        final TextView detail2 = (TextView) ViewBindings.findChildViewById(view, id);
        if (detail2 == null) {
            break missingId;
        }
        // A root that is not a ConstraintLayout throws ClassCastException here, after all child
        // lookups have passed.
        return new ProfileBinding((ConstraintLayout) view, header, avatar, name, email, detail1, detail2);

        }
        // id holds whichever of header, icon, name, email, detail1 or detail2 was looked up last,
        // so the message names the first missing view.
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        // The optional container only supplies layout parameters; the view is added to it
        // afterwards when attachToParent is true, and that path needs a non-null container.
        final View view = inflater.inflate(LayoutIds.profile, container, false);
        if (attachToParent) {
            container.addView(view);
        }
        return bind(view);
    }
}
