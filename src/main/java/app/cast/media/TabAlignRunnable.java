/*
 * Runnable that MirrorFragment posts to tab 1's view; when run, it passes that tab view and the
 * overlay binding to MirrorFragment.alignOverlay, which sets the label's top margin.
 */
package app.cast.media;

import com.google.android.material.tabs.TabLayout;

import app.binding.IconLabelBinding;

public final class TabAlignRunnable implements Runnable {
    public final TabLayout.TabView tabView;
    public final IconLabelBinding binding;

    public TabAlignRunnable(TabLayout.TabView tabView, IconLabelBinding viewTabFirstItemBinding) {
        this.tabView = tabView;
        this.binding = viewTabFirstItemBinding;
    }

    @Override
    public void run() {
        MirrorFragment.alignOverlay(this.tabView, this.binding);
    }
}
