/*
 * Binds the switch_item layout, a RelativeLayout row like frame_item's, but its content child is
 * bound as its own ContentBinding instead of a plain view. bind looks up the children in
 * declaration order and hands the content view to ContentBinding.bind. It builds the binding only
 * when every lookup succeeded; otherwise it throws with the first missing ID's resource name.
 * inflate creates the views from LayoutIds.switch_item and calls bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torsavia.cast.xcast.LayoutIds;
import com.torsavia.cast.xcast.ViewIds2;

public final class SwitchItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;
    
    @NonNull
    public final AppCompatImageView icon;
    
    @NonNull
    public final TextView title;
    
    @NonNull
    public final AppCompatImageView arrow;
    
    /**
     * A nested binding for the content subtree, created by ContentBinding.bind from the view with
     * ID content.
     */
    @NonNull
    public final ContentBinding content;
    
    @NonNull
    public final TextView subtitle;
    
    @NonNull
    public final SwitchCompat toggle;
    
    @NonNull
    public final RelativeLayout container;
    
    @NonNull
    public final TextView label;
    
    private SwitchItemBinding(@NonNull final RelativeLayout root, @NonNull final AppCompatImageView icon, @NonNull final TextView title, @NonNull final AppCompatImageView arrow, @NonNull final ContentBinding content, @NonNull final TextView subtitle, @NonNull final SwitchCompat toggle, @NonNull final RelativeLayout container, @NonNull final TextView label) {
        this.root = root;
        this.icon = icon;
        this.title = title;
        this.arrow = arrow;
        this.content = content;
        this.subtitle = subtitle;
        this.toggle = toggle;
        this.container = container;
        this.label = label;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static SwitchItemBinding bind(@NonNull View view) {
        int id;
        missingId: {
        id = ViewIds2.icon;
        final AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (icon == null) {
            break missingId;
        }

        id = ViewIds2.title;
        final TextView title = (TextView) ViewBindings.findChildViewById(view, id);
        if (title == null) {
            break missingId;
        }

        id = ViewIds2.arrow;
        final AppCompatImageView arrow = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (arrow == null) {
            break missingId;
        }

        id = ViewIds2.content;
        // Found as a plain View without a cast, because it is only handed on to
        // ContentBinding.bind.
        final View content = ViewBindings.findChildViewById(view, id);
        if (content == null) {
            break missingId;
        }
        // Runs before subtitle, toggle, container and label are checked. Anything
        // ContentBinding.bind throws therefore escapes bind directly, without the missing-view
        // message, even if a later view is also absent.
        final ContentBinding contentFinal = ContentBinding.bind(content);

        id = ViewIds2.subtitle;
        final TextView subtitle = (TextView) ViewBindings.findChildViewById(view, id);
        if (subtitle == null) {
            break missingId;
        }

        id = ViewIds2.toggle;
        final SwitchCompat toggle = (SwitchCompat) ViewBindings.findChildViewById(view, id);
        if (toggle == null) {
            break missingId;
        }

        id = ViewIds2.container;
        final RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(view, id);
        if (container == null) {
            break missingId;
        }

        id = ViewIds2.label;
        final TextView label = (TextView) ViewBindings.findChildViewById(view, id);
        if (label == null) {
            break missingId;
        }

        // The root is cast to RelativeLayout; the other eight arguments were each checked for null
        // above.
        return new SwitchItemBinding((RelativeLayout) view, icon, title, arrow, contentFinal, subtitle, toggle, container, label);

        }
        // id still holds the ID from the failed check; a missing toggle leaves it at
        // ViewIds2.toggle, which getResourceName resolves for the message.
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static SwitchItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SwitchItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        // The container, when given, supplies layout parameters for the root; attachment happens
        // below and needs a non-null container if attachToParent is true.
        final View view = inflater.inflate(LayoutIds.switch_item, container, false);
        if (attachToParent) {
            container.addView(view);
        }
        return bind(view);
    }
}
