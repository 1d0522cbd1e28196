/*
 * Carries a request's URL, headers and WebView to the main thread, where run passes them on to
 * SniffWebViewClient.forwardRecordResource.
 */
package app.browser;

import android.webkit.WebView;

import java.util.Map;

/** Records one non-static GET request on the main thread. */
public final class ResourceRecorder implements Runnable {
    public final SniffWebViewClient client;
    public final String url;
    public final Map headers;
    public final WebView view;

    public ResourceRecorder(SniffWebViewClient client, String url, Map headers, WebView view) {
        this.client = client;
        this.url = url;
        this.headers = headers;
        this.view = view;
    }

    @Override
    public final void run() {
        // View comes before url here, the order forwardRecordResource takes, not the constructor's
        // order.
        SniffWebViewClient.forwardRecordResource(this.client, this.view, this.url, this.headers);
    }
}
