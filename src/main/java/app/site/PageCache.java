package app.site;

/** The page URL the browser keeps for a pending redirect; while set, no further redirect runs. */
public final class PageCache {
    public static volatile String cachedUrl;

    private PageCache() {
    }
}
