package parser;

import android.net.Uri;

/** A URL taken apart: scheme, host, port and path. */
public final class ParsedUrl {
    private final String url;
    private final Uri uri;

    public ParsedUrl(String url) {
        this.url = url == null ? "" : url;
        this.uri = Uri.parse(this.url);
    }

    public String getScheme() {
        return uri.getScheme();
    }

    public String getHost() {
        return uri.getHost();
    }

    public String getPath() {
        return uri.getPath();
    }

    /** scheme://host[:port]/ of the URL, or the URL itself when it has no scheme or host. */
    public String getBaseUrl() {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return url;
        }
        int port = uri.getPort();
        return scheme + "://" + host + (port > 0 ? ":" + port : "") + "/";
    }

    @Override
    public String toString() {
        return url;
    }
}
