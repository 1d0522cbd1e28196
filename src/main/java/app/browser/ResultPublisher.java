package app.browser;

import java.util.Vector;

/** Publishes collected story media on the main thread, titled with the current page title. */
public final class ResultPublisher implements Runnable {
    public final SniffWebViewClient client;
    public final Vector items;
    public final String url;

    public ResultPublisher(SniffWebViewClient client, Vector items, String url) {
        this.client = client;
        this.items = items;
        this.url = url;
    }

    @Override
    public final void run() {
        SniffWebViewClient.forwardSetTitlesAndPublish(this.client, this.items, this.url);
    }
}
