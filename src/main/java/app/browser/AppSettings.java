package app.browser;

import java.util.Map;

/**
 * Runs one JsonFetcher fetch (url plus request headers) off the main thread; the result reaches the
 * listener on the main thread.
 */
public final class AppSettings implements Runnable {
    public final String url;
    public final Map headers;
    public final PageEventListener listener;

    public AppSettings(String url, Map headers, PageEventListener listener) {
        this.url = url;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public final void run() {
        JsonFetcher.runFetch(this.url, this.headers, this.listener);
    }
}
