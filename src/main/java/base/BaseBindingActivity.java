package base;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import com.torsavia.cast.xcast.CastBaseActivity;

import app.concurrent.ViewBindingInflater;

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
        return (B) ViewBindingInflater.inflate(ViewBindingInflater.bindingTypeOf(getClass(), BaseBindingActivity.class), inflater, null, false);
    }
}
