/*
 * Runnable that, when run, passes its stored route whitelist to RouteWhitelist.refreshAsync.
 */
package app.browser;

public final class CleanupTask implements Runnable {

    public final RouteWhitelist whitelist;

    public CleanupTask(RouteWhitelist whiteListController) {
        whitelist = whiteListController;
    }

    @Override
    public final void run() {
        RouteWhitelist.refreshAsync(whitelist);
    }
}
