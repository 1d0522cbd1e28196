/*
 * Handles WebViews opened by BrowserChromeClient.onCreateWindow by sending each page start into
 * the owner's main WebView. When sniffing is off, the URL is loaded there directly. When sniffing
 * is on, a snackbar in the host fragment waits for a tap, and UrlClickListener then calls back
 * through loadUrlFromClick.
 */
package app.browser;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torsavia.cast.xcast.StringIds;

import app.concurrent.ToastHelper;

class BrowserWebViewClient extends WebViewClient {
    // The chrome client that opened the window this client serves.
    final BrowserChromeClient owner;

    BrowserWebViewClient(BrowserChromeClient owner) { this.owner = owner; }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        SniffSettings settings = SniffSettings.getInstance();
        if (settings.isEnabled()) {
            try {
                // Show a snackbar whose action loads the url.
                ToastHelper.showSnackbarInFragment(BrowserChromeClient.getHost(owner),
                        StringIds.resIdLowerG2, BrowserChromeClient.getHost(owner).getResources().getString(StringIds.resIdC3),
                        new UrlClickListener(this, url));
            } catch (Exception e) {
                // A failure while building the snackbar is only printed, and the URL is then not
                // loaded at all.
                e.printStackTrace();
            }
        } else {
            loadUrlInWebView(url, view);
        }
    }

    private void loadUrlInWebView(String url, View view) {
        // Loads into the owner's WebView, not into the popup view whose page just started.
        BrowserChromeClient.getWebView(owner).loadUrl(url);
    }

    /** Entry point for {@link UrlClickListener}. */
    public static void loadUrlFromClick(BrowserWebViewClient client, String url, View view) {
        client.loadUrlInWebView(url, view);
    }
}
