package browser;

import android.webkit.WebViewClient;

/**
 * Common base of the app's WebView clients (web.SniffingWebViewClient); it keeps the platform
 * behaviour of every callback.
 */
public class BaseWebViewClient extends WebViewClient {
    public BaseWebViewClient() {
    }
}
