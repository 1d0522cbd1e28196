/*
 * Wraps one AdHostBlocker so that running it calls AdHostBlocker.forwardLoadHosts on that blocker,
 * and does nothing else.
 */
package app.browser;

public final class HeartbeatRunnable implements Runnable {

    public final AdHostBlocker owner;

    public HeartbeatRunnable(AdHostBlocker owner) {
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AdHostBlocker.forwardLoadHosts(this.owner);
    }

}
