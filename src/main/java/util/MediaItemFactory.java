package util;

import android.text.TextUtils;

import java.net.URI;

import app.media.VideoInfo;
import http.HttpResponse;

/**
 * Builds the VideoInfo items the scrapers return, and the URL parts they join links with.
 * Quality (a height in px) goes to width and height; the resolution field holds the item's type
 * code (2 direct file, 3 typed stream, 4 subtitle track).
 */
public class MediaItemFactory {

    /** url, the page it came from (Referer), title, quality px, duration ms, subtitle. */
    public static VideoInfo create(String url, String referer, String title, int quality, int duration, String subtitle) {
        VideoInfo info = new VideoInfo();
        info.setData(url);
        info.setReferer(referer);
        info.setTitle(title);
        info.setWidth(quality);
        info.setHeight(quality);
        info.setDuration(duration);
        info.setSubtitle(subtitle);
        return info;
    }

    public static VideoInfo createVideoInfo(String url, String referer, String title, int quality, int duration, String subtitle) {
        return create(url, referer, title, quality, duration, subtitle);
    }

    public static VideoInfo createWithQuality(String url, String referer, String title, int quality, int duration, String subtitle) {
        return create(url, referer, title, quality, duration, subtitle);
    }

    public static VideoInfo createVariant(String url, String referer, String title, int quality, int duration, String subtitle) {
        return create(url, referer, title, quality, duration, subtitle);
    }

    /** An item of the given type code and format (MIME type). */
    public static VideoInfo createWithType(String url, String referer, int type, String format, String title) {
        VideoInfo info = new VideoInfo();
        info.setData(url);
        info.setReferer(referer);
        info.setResolution(type);
        info.setFormat(format);
        info.setTitle(title);
        return info;
    }

    public static VideoInfo createWithFormat(String url, String referer, int type, String format, String title) {
        return createWithType(url, referer, type, format, title);
    }

    public static VideoInfo createTyped(String url, String referer, int type, String format, String title, String extra) {
        VideoInfo info = createWithType(url, referer, type, format, title);
        info.setExtra(extra);
        return info;
    }

    /** A direct file (type 2). */
    public static VideoInfo createDirect(String url, String referer, String title, int quality, int duration, String subtitle, String extra) {
        VideoInfo info = create(url, referer, title, quality, duration, subtitle);
        info.setResolution(2);
        info.setExtra(extra);
        return info;
    }

    public static VideoInfo createWithExtra(String url, String referer, String title, int quality, int duration, String subtitle, String extra) {
        VideoInfo info = create(url, referer, title, quality, duration, subtitle);
        info.setExtra(extra);
        return info;
    }

    /** An item that remembers the source list it was picked from. */
    public static VideoInfo createWithSource(String url, String referer, String title, int quality, int duration, String subtitle, String source) {
        VideoInfo info = create(url, referer, title, quality, duration, subtitle);
        info.setExtra(source);
        return info;
    }

    /** A variant of a page's HLS playlist: label = its quality ("720p", or "" when unknown). */
    public static VideoInfo fromPlaylistEntry(String url, String referer, String title, String label, int duration, String subtitle) {
        VideoInfo info = create(url, referer, title, TextUtils.isEmpty(label) ? 0 : VideoInfo.parseResolution(label), duration, subtitle);
        info.setLabel(label);
        info.setMimeType("application/x-mpegurl");
        return info;
    }

    /** scheme://host[:port] of a URL, without a trailing slash; "" when it has none. */
    public static String getBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            URI uri = URI.create(url.trim());
            if (uri.getScheme() == null || uri.getRawAuthority() == null) {
                return "";
            }
            return uri.getScheme() + "://" + uri.getRawAuthority();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String baseUrl(String url) {
        return getBaseUrl(url);
    }

    public static String prefix(String url) {
        return getBaseUrl(url);
    }

    public static String prefixFor(String url) {
        return getBaseUrl(url);
    }

    public static String buildUrlPrefix(String url) {
        return getBaseUrl(url);
    }

    public static String extractBaseUrl(String url) {
        return getBaseUrl(url);
    }

    /** The Content-Length of a response, or 0 when it has none. */
    public static long contentLength(HttpResponse response) {
        try {
            String value = response.header("Content-Length");
            return TextUtils.isEmpty(value) ? 0L : Long.parseLong(value.trim());
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    public static long parseDuration(HttpResponse response) {
        return contentLength(response);
    }
}
