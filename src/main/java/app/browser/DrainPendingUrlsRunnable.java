/*
 * Binds a SniffWebViewClient so that its static drainPendingUrls step can be queued as a plain
 * Runnable.
 */
package app.browser;

/** Drains the sniffing client's pending URLs. */
public final class DrainPendingUrlsRunnable implements Runnable {
    public final SniffWebViewClient owner;

    public DrainPendingUrlsRunnable(SniffWebViewClient owner) { this.owner = owner; }

    @Override
    public final void run() { SniffWebViewClient.drainPendingUrls(owner); }
}
