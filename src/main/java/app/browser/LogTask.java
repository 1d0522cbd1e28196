/*
 * Runnable that hands a stored URL to a stored config callback through
 * RouteConfigLoader.notifyCallback, so the delivery can be scheduled on an executor.
 */
package app.browser;

public final class LogTask implements Runnable {

    public final RouteConfigLoader.ConfigCallback callback;

    public final String url;

    public LogTask(RouteConfigLoader.ConfigCallback callback, String str) {
        this.callback = callback;
        url = str;
    }

    @Override
    public final void run() {
        RouteConfigLoader.notifyCallback(callback, url);
    }
}
