package app.browser;

import android.webkit.WebView;

import java.util.Map;

/**
 * Given to VideoUrlFilter.checkMediaUrl: a resource URL that passes the check is handed to the
 * sniffing client together with the page title, request headers and view captured here.
 */
public final class MediaUrlCheckCallback {
    public final SniffWebViewClient client;
    public final String title;
    public final Map headers;
    public final WebView view;

    public MediaUrlCheckCallback(SniffWebViewClient client, String title, Map headers, WebView view) {
        this.client = client;
        this.title = title;
        this.headers = headers;
        this.view = view;
    }

    /** Called with the resource URL once it is known to be a possible media URL. */
    public void onMediaUrl(String resourceUrl) {
        SniffWebViewClient.forwardSniffedResource(this.client, this.title, this.headers, this.view, resourceUrl);
    }
}
