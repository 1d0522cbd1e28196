/*
 * Dialog dismiss callback that forwards the dismissed PagerDialog and its int argument to
 * VideoSiteMatcher.callHideTipsOnLastPage.
 */
package app.browser;

import app.cast.ui.PagerDialog;

public final class PageLoadCallback implements PagerDialog.DismissCallback {
    public final VideoSiteMatcher owner;

    public PageLoadCallback(VideoSiteMatcher historyFragment) {
        this.owner = historyFragment;
    }

    @Override
    public final void onDismissed(PagerDialog pagerDialog, int i) {
        VideoSiteMatcher.callHideTipsOnLastPage(this.owner, pagerDialog, i);
    }
}
