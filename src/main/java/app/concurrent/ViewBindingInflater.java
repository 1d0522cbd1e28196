package app.concurrent;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Inflates a view binding given only its class, through the class's static inflate method. */
public final class ViewBindingInflater {
    private ViewBindingInflater() {
    }

    /** Walks up from a concrete class to its generic base class and returns the binding type B of base&lt;B&gt;. */
    public static Class<?> bindingTypeOf(Class<?> type, Class<?> base) {
        while (type != null) {
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType && ((ParameterizedType) superType).getRawType() == base) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                return (Class<?>) (arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg);
            }
            type = type.getSuperclass();
        }
        throw new IllegalStateException("No binding type argument");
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
