/*
 * Binds the radio_group layout: a LinearLayout root, three RadioButtons and a RadioGroup. bind
 * looks up each in turn and either builds the binding or throws with the resource name of the
 * first ID it could not find. inflate creates the views from LayoutIds.radio_group and calls bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torsavia.cast.xcast.LayoutIds;
import com.torsavia.cast.xcast.ViewIds2;

public final class RadioGroupBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    
    @NonNull
    public final RadioButton option1;
    
    @NonNull
    public final RadioButton option2;
    
    @NonNull
    public final RadioButton option3;
    
    @NonNull
    public final RadioGroup group;
    
    private RadioGroupBinding(@NonNull final LinearLayout root, @NonNull final RadioButton option1, @NonNull final RadioButton option2, @NonNull final RadioButton option3, @NonNull final RadioGroup group) {
        this.root = root;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.group = group;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static RadioGroupBinding bind(@NonNull View view) {
        int id;
        missingId: {
        id = ViewIds2.option1;
        // findChildViewById searches the whole subtree under the root, so the buttons are found
        // whether they sit directly in the root or inside the group.
        final RadioButton option1 = (RadioButton) ViewBindings.findChildViewById(view, id);
        if (option1 == null) {
            break missingId;
        }

        id = ViewIds2.option2;
        final RadioButton option2 = (RadioButton) ViewBindings.findChildViewById(view, id);
        if (option2 == null) {
            break missingId;
        }

        id = ViewIds2.option3;
        final RadioButton option3 = (RadioButton) ViewBindings.findChildViewById(view, id);
        if (option3 == null) {
            break missingId;
        }

        // The group is checked last, so a missing group is reported only when all three buttons
        // were found.
        id = ViewIds2.group;
        final RadioGroup group = (RadioGroup) ViewBindings.findChildViewById(view, id);
        if (group == null) {
            break missingId;
        }
        return new RadioGroupBinding((LinearLayout) view, option1, option2, option3, group);

        }
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RadioGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RadioGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        // Inflated without attaching; the view is added to container by hand only when
        // attachToParent is true, and a true flag with a null container throws
        // NullPointerException.
        final View view = inflater.inflate(LayoutIds.radio_group, container, false);
        if (attachToParent) {
            container.addView(view);
        }
        return bind(view);
    }
}
