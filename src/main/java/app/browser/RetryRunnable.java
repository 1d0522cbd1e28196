/*
 * Runnable bound to one AdHostBlocker, and running it calls AdHostBlocker.forwardRefreshHosts on
 * that blocker.
 */
package app.browser;

public final class RetryRunnable implements Runnable {

    public final AdHostBlocker owner;

    public RetryRunnable(AdHostBlocker owner) {
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AdHostBlocker.forwardRefreshHosts(this.owner);
    }

}
