package base;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import com.torsavia.cast.xcast.CastBaseActivity;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Activity whose content is a view binding. The binding class is the type argument the subclass
 * gives (HelpActivity extends BaseBindingActivity&lt;HelpBinding&gt;); its static
 * inflate(LayoutInflater) builds the views in onCreate, which then become the content view.
 */
public abstract class BaseBindingActivity<B extends ViewBinding> extends CastBaseActivity {
    private B binding;

    public B getBinding() {
        return binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = inflateBinding(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @SuppressWarnings("unchecked")
    private B inflateBinding(LayoutInflater inflater) {
        Class<?> bindingClass = findBindingClass(getClass());
        try {
            Method inflate = bindingClass.getMethod("inflate", LayoutInflater.class);
            return (B) inflate.invoke(null, inflater);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot inflate " + bindingClass.getName(), e);
        }
    }

    /** Walks up from the concrete class to the BaseBindingActivity&lt;B&gt; supertype and returns B. */
    private static Class<?> findBindingClass(Class<?> type) {
        while (type != null) {
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == BaseBindingActivity.class) {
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
