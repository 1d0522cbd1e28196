/*
 * Creates a new WebView for the context with JavaScript and DOM storage on and multiple windows
 * off.
 */
package app.webview;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** Builds the WebView a page popup (window.open) is loaded into. */
public final class WebViewFactory {
    private WebViewFactory() {
    }

    public static WebView create(Context context) {
        WebView webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With multiple windows off, window.open in the popup opens no further window.
        settings.setSupportMultipleWindows(false);
        return webView;
    }
}
