package app.cast.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Dialog fragment whose content is a view binding. The binding class is the type argument the
 * subclass gives (WifiErrorDialog extends BaseBindingDialogFragment&lt;ConnectWifiDialogBinding&gt;);
 * its static inflate(LayoutInflater, ViewGroup, boolean) builds the views in onCreateView. The
 * binding is null before that and after onDestroyView.
 */
public abstract class BaseBindingDialogFragment<B extends ViewBinding> extends AppCompatDialogFragment {
    private B binding;

    public B getBinding() {
        return binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = inflateBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /** Closes the dialog if it is still attached, also after the host saved its state. */
    public void dismissDialog() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @SuppressWarnings("unchecked")
    private B inflateBinding(LayoutInflater inflater, ViewGroup container) {
        Class<?> bindingClass = findBindingClass(getClass());
        try {
            Method inflate = bindingClass.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            return (B) inflate.invoke(null, inflater, container, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot inflate " + bindingClass.getName(), e);
        }
    }

    /** Walks up from the concrete class to the BaseBindingDialogFragment&lt;B&gt; supertype and returns B. */
    private static Class<?> findBindingClass(Class<?> type) {
        while (type != null) {
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == BaseBindingDialogFragment.class) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
                if (arg instanceof ParameterizedType) {
                    return (Class<?>) ((ParameterizedType) arg).getRawType();
                }
            }
            type = type.getSuperclass();
        }
        throw new IllegalStateException("No binding type argument");
    }
}
