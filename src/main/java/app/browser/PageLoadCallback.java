package app.browser;

import app.cast.ui.PagerDialog;

public final class PageLoadCallback implements PagerDialog.DismissCallback {
    public final HistoryFragment owner;

    public PageLoadCallback(HistoryFragment historyFragment) {
        this.owner = historyFragment;
    }

    @Override
    public final void onDismissed(PagerDialog pagerDialog, int i) {
        HistoryFragment.onTipPageChanged(this.owner, pagerDialog, i);
    }
}
