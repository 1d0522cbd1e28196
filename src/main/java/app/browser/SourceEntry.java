package app.browser;

import android.webkit.WebView;

import java.util.Map;

/** Posted for every intercepted request: runs the site resolver on the main thread. */
public final class SourceEntry implements Runnable {
    public final SniffWebViewClient client;
    public final WebView view;
    public final String url;
    public final Map headers;

    public SourceEntry(SniffWebViewClient client, WebView view, String url, Map headers) {
        this.client = client;
        this.view = view;
        this.url = url;
        this.headers = headers;
    }

    @Override
    public final void run() {
        SniffWebViewClient.forwardShowHint(this.client, this.url, this.headers, this.view);
    }
}
