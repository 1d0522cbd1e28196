package app.settings;

/** Switches for debugging the browser's sniffer. */
public final class DebugFlags {
    /** When true, web.SniffingWebViewClient passes every request through unexamined. */
    public static volatile boolean skipIntercept = false;

    private DebugFlags() {
    }
}
