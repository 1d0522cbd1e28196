package app.browser;

/**
 * Stores the loaded URL as the primary route URL.
 */
public final class StringHelper implements RouteConfigLoader.ConfigCallback {
    @Override
    public final void onUrlLoaded(String url) {
        RouteConfigLoader.setPrimaryUrl(url);
    }
}
