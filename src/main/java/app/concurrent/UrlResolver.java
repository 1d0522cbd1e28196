package app.concurrent;

/**
 * Makes playlist entries absolute against the playlist's own URL: an entry is appended to the
 * playlist's directory ("https://h/a/list.m3u8" and "seg1.ts" or "/seg1.ts" give
 * "https://h/a/seg1.ts"); absolute http(s) entries and "//host/..." entries keep their host.
 */
public final class UrlResolver {
    private final String scheme;
    private final String baseDir;

    public UrlResolver(String url) {
        String base = url == null ? "" : url;
        int query = base.indexOf('?');
        if (query >= 0) {
            base = base.substring(0, query);
        }
        int colon = base.indexOf("://");
        this.scheme = colon > 0 ? base.substring(0, colon) : "http";
        int slash = base.lastIndexOf('/');
        this.baseDir = slash > colon + 2 ? base.substring(0, slash) : base;
    }

    public String resolveUrl(String path) {
        if (path == null) {
            return baseDir;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        if (path.startsWith("//")) {
            return scheme + ":" + path;
        }
        if (path.startsWith("/")) {
            return baseDir + path;
        }
        return baseDir + "/" + path;
    }
}
