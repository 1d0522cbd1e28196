/*
 * Watches a root view's layout passes to decide whether the soft keyboard is showing, and reports
 * only changes to a single listener. attach registers a layout listener bound to one root; each
 * pass compares the visible window frame with the root's height, updates keyboardOpen and notifies
 * on a transition. The listener field is read on each pass, so setListener works before or after
 * attach. detach needs the same root that was attached to remove the listener.
 */
package app.cast.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import app.concurrent.ScreenUtils;

public class KeyboardVisibilityHelper {
    /**
     * The last reported state; layout passes that give the same result send no callback.
     */
    boolean keyboardOpen = false;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private KeyboardListener listener;

    public interface KeyboardListener {
        public void onVisibilityChanged(boolean show);
    }

    // Treats the keyboard as open when the hidden part of the window exceeds the bar height plus 100px.
    private void onLayoutChanged(View root) {
        Rect r = new Rect();
        root.getWindowVisibleDisplayFrame(r);
        // Hidden height. For example, a 2000px root with a 1200px visible frame gives 800, which
        // is above 100 plus a 120px bar, so the keyboard counts as open.
        int h = root.getRootView().getHeight() - (r.bottom - r.top);
        int navigationBarHeight = ScreenUtils.getNavigationBarHeight(root.getContext());
        if (h > 100 + navigationBarHeight) {
            if (!keyboardOpen) {
                keyboardOpen = true;
                if (listener != null) {
                    listener.onVisibilityChanged(true);
                }
            }
        } else {
            if (keyboardOpen) {
                keyboardOpen = false;
                if (listener != null) {
                    listener.onVisibilityChanged(false);
                }
            }
        }
    }

    public void attach(Activity activity) {
        attach((View) activity.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    public void attach(Fragment fragment) {
        attach(fragment.getView());
    }

    public KeyboardVisibilityHelper attach(final View root) {
        if (root == null) {
            return this;
        }
        // The lambda captures root, so each layout pass measures that view.
        layoutListener = () -> onLayoutChanged(root);
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return this;
    }

    public KeyboardVisibilityHelper setListener(KeyboardListener listener) {
        this.listener = listener;
        return this;
    }

    public void detach(Activity activity) {
        detach((View) activity.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    public void detach(Fragment fragment) {
        detach(fragment.getView());
    }

    public void detach(View root) {
        if (layoutListener != null) {
            if (root == null) {
                return;
            }
            // Removes the stored listener, the one created by the latest attach call.
            root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }
}
