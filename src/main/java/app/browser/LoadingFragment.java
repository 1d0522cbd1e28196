/*
 * Shows a loading view, then after ten seconds reveals the list and hides the title. Pending
 * callbacks are dropped when the view is destroyed.
 */
package app.browser;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.binding.LinearTextBinding;

public class LoadingFragment extends Fragment {
    private LinearTextBinding binding;
    /**
     * Bound to the main looper, so the delayed task touches views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static void hideLoading(LoadingFragment fragment) {
        fragment.showContent();
    }

    private void showContent() {
        // Skips the switch if the fragment is being removed or is detached by the time the task
        // fires.
        if (isRemoving() || getActivity() == null) {
            return;
        }
        // 0 is View.VISIBLE; the title below gets 8, View.GONE.
        this.binding.list.setVisibility(0);
        this.binding.title.setVisibility(8);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Waits 10000 ms. onDestroyView cancels it, so it never runs against a destroyed view's
        // binding.
        this.handler.postDelayed(new DelayedHideRunnable(this), 10000L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearTextBinding inflate = LinearTextBinding.inflate(inflater, container, false);
        this.binding = inflate;
        return inflate.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.handler.removeCallbacksAndMessages(null);
    }
}
