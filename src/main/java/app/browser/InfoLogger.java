/*
 * Config callback that stores each loaded URL as the secondary route URL.
 */
package app.browser;

public final class InfoLogger implements RouteConfigLoader.ConfigCallback {
    @Override
    public final void onUrlLoaded(String url) {
        RouteConfigLoader.setSecondaryUrl(url);
    }
}
