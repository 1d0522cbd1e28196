package app.cast.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.viewbinding.ViewBinding;

import app.concurrent.ViewBindingInflater;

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
        return (B) ViewBindingInflater.inflate(ViewBindingInflater.bindingTypeOf(getClass(), BaseBindingDialogFragment.class), inflater, container, false);
    }
}
