/*
 * Runnable that calls JsonFetcher.deliverFailure with its captured listener, so failure delivery
 * can be queued on another thread's handler or executor.
 */
package app.browser;

public final class ListenerRunnable implements Runnable {
    public final PageEventListener listener;

    public ListenerRunnable(PageEventListener pageEventListener) {
        this.listener = pageEventListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        JsonFetcher.deliverFailure(this.listener);
    }
}
