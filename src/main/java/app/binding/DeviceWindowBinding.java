/*
 * Wraps only the device window layout's root view, so bind accepts any view without checks and
 * never throws. inflate builds the layout detached, adds it to the container on request, then
 * wraps it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torsavia.cast.xcast.LayoutIds2;

/**
 * The device window (DeviceWindowFragment). Only the root is bound; the fragment looks its views
 * up by id.
 */
public final class DeviceWindowBinding implements ViewBinding {
    @NonNull
    private final View root;

    private DeviceWindowBinding(@NonNull View root) {
        this.root = root;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static DeviceWindowBinding bind(@NonNull View view) {
        return new DeviceWindowBinding(view);
    }

    @NonNull
    public static DeviceWindowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            boolean attachToParent) {
        // With attachToRoot false the inflated layout root is returned, not the container. The
        // container must be non-null when attachToParent is true.
        View view = inflater.inflate(LayoutIds2.deviceWindow, container, false);
        if (attachToParent) {
            container.addView(view);
        }
        return bind(view);
    }
}
