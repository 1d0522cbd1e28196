/*
 * Captures a SniffWebViewClient and a key so that a later run() calls forwardCollectSavedMedia
 * with exactly those two values.
 */
package app.browser;

public final class CollectSavedMediaRunnable implements Runnable {
    public final String key;
    public final SniffWebViewClient owner;

    public CollectSavedMediaRunnable(SniffWebViewClient owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final void run() {
        SniffWebViewClient.forwardCollectSavedMedia(this.owner, this.key);
    }
}
