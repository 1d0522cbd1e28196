/*
 * Adapts ResultCallback to the sniffing client: each result status and its vector of videos is
 * passed, together with the key captured at construction, to
 * SniffWebViewClient.forwardPublishVideos.
 */
package app.browser;

import java.util.Vector;

public final class ProgressListener implements ResultCallback {
    public final String key;
    public final SniffWebViewClient owner;

    public ProgressListener(SniffWebViewClient owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final void onResult(ResultCallback.ResultStatus item, Vector videos) {
        SniffWebViewClient.forwardPublishVideos(this.owner, this.key, item, videos);
    }
}
