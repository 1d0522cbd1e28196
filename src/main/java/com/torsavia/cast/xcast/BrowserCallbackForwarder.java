package com.torsavia.cast.xcast;

import app.cast.ui.SearchEnginePopup;

/**
 * Forwards each engine change to the static forwardUpdateBrowserIcon together with the popup and
 * the captured activity.
 */
public final class BrowserCallbackForwarder implements SearchEnginePopup.OnEngineChangedListener {
    public final BrowserActivity activity;

    public BrowserCallbackForwarder(BrowserActivity browserActivity) {
        this.activity = browserActivity;
    }

    @Override
    public final void onEngineChanged(SearchEnginePopup searchEnginePopup) {
        BrowserActivity.forwardUpdateBrowserIcon(this.activity, searchEnginePopup);
    }
}
