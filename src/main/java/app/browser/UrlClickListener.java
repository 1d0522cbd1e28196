package app.browser;

import android.view.View;

/**
 * Snackbar action that loads the given URL in the chrome client's WebView
 * via {@link BrowserWebViewClient#loadUrlFromClick}.
 */
public final class UrlClickListener implements View.OnClickListener {
    public final BrowserWebViewClient owner;
    public final String url;

    public UrlClickListener(BrowserWebViewClient owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    /**
     * Loads the URL captured at construction, not one read at tap time.
     */
    @Override
    public final void onClick(View v) { BrowserWebViewClient.loadUrlFromClick(owner, url, v); }
}
