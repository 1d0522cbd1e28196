package app.concurrent;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

/** Inflates a view binding given only its class, through the class's static inflate method. */
public final class ViewBindingInflater {
    private ViewBindingInflater() {
    }

    public static ViewBinding inflate(Class bindingClass, LayoutInflater inflater, ViewGroup parent, boolean attach) {
        try {
            return (ViewBinding) bindingClass.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, inflater, parent, attach);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot inflate " + bindingClass, e);
        }
    }
}
