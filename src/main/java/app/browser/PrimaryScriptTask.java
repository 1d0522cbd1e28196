package app.browser;

/** Injects the primary (YouTube) route script into the client's page. */
public final class PrimaryScriptTask implements Runnable {
    public final SniffWebViewClient owner;

    public PrimaryScriptTask(SniffWebViewClient owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        SniffWebViewClient.forwardPrimaryScript(this.owner);
    }
}
