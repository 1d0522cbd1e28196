/*
 * Runnable that, when run, has its VideoSource fetch and parse an HLS playlist through
 * deliverParseHls, passing url, referer and headers in that order. VideoSource.startParse fills
 * url with the page URL and referer with the playlist URL.
 */
package app.stream.request;

import app.browser.ResultCallback;

import java.util.Map;

public final class LoadPageTask implements Runnable {
    public final VideoSource owner;
    public final String url;
    public final String referer;
    public final Map headers;
    public final ResultCallback callback;

    public LoadPageTask(VideoSource videoSource, String url, String referer, Map map, ResultCallback resultCallback) {
        this.owner = videoSource;
        this.url = url;
        this.referer = referer;
        this.headers = map;
        this.callback = resultCallback;
    }

    @Override
    public final void run() {
        VideoSource.deliverParseHls(this.owner, this.url, this.referer, this.headers, this.callback);
    }
}
