package app.browser;

/** Runs one page-requested action of the "common" bridge on the main thread. */
public final class ActionRunnable implements Runnable {
    public final WebBridge bridge;
    public final String message;
    public final String code;

    public ActionRunnable(WebBridge bridge, String message, String code) {
        this.bridge = bridge;
        this.message = message;
        this.code = code;
    }

    @Override
    public final void run() {
        WebBridge.runAction(this.bridge, this.message, this.code);
    }
}
