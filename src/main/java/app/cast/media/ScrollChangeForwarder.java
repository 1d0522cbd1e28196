/*
 * Adapts View scroll callbacks by passing the view and its new and old scroll offsets unchanged to
 * HomeFragment.forwardLayoutChange for its target fragment.
 */
package app.cast.media;

import android.view.View;

public final class ScrollChangeForwarder implements View.OnScrollChangeListener {

    public final HomeFragment target;

    public ScrollChangeForwarder(HomeFragment target) {
        this.target = target;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        HomeFragment.forwardLayoutChange(this.target, view, scrollX, scrollY, oldScrollX, oldScrollY);
    }
}
