package app.browser;

/** Runs the sniffing client's secondary script step. */
public final class SecondaryScriptRunnable implements Runnable {
    /**
     * The owner is fixed at construction, and every run acts on that client.
     */
    public final SniffWebViewClient owner;

    public SecondaryScriptRunnable(SniffWebViewClient owner) { this.owner = owner; }

    @Override
    public final void run() { SniffWebViewClient.forwardSecondaryScript(owner); }
}
