/*
 * Runnable that calls JsonFetcher.deliverResult with its captured listener and text, so result
 * delivery can be queued as a task on another thread.
 */
package app.browser;

public final class UrlLoadRunnable implements Runnable {
    public final PageEventListener listener;
    public final String text;

    public UrlLoadRunnable(PageEventListener pageEventListener, String text) {
        this.listener = pageEventListener;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public final void run() {
        JsonFetcher.deliverResult(this.listener, this.text);
    }
}
