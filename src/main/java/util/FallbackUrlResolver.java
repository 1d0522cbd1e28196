/*
 * Static helpers that read a parsed jsoup page for meta content and link targets, turn duration
 * text into milliseconds and make links absolute. The direct-link resolve combines them: it
 * downloads the page, adds one VideoInfo per plain video source, then passes each distinct m3u8
 * link found in the raw HTML to AlternateLinks and adds every variant that has segments as an item
 * built from its JSON. Failures are printed, and out keeps whatever was added before them.
 */
package util;

import android.content.Context;
import android.text.TextUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.net.URI;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.media.PlaylistBuilder;
import app.media.VideoInfo;
import app.media.text.TextCleaner;
import dom.HtmlDocument;
import network.HttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Page readers the scrapers share: meta values, link targets, durations and URL clean-up.
 */
public class FallbackUrlResolver {
    /**
     * Optional days, an optional T, then optional hours, minutes and fractional seconds; because
     * every part is optional, a bare "P" also matches, which is why lookupLimit requires more than
     * one character.
     */
    private static final Pattern ISO_DURATION = Pattern.compile("P(?:(\\d+)D)?T?(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+(?:\\.\\d+)?)S)?");
    /**
     * Lazily matches an http(s) link up to its first ".m3u8", then takes any query text until a
     * quote, whitespace or angle bracket.
     */
    private static final Pattern M3U8 = Pattern.compile("(https?:[^\"'\\s<>]+?\\.m3u8[^\"'\\s<>]*)");

    /**
     * A duration in ms from a page value: whole seconds ("125"), ISO 8601 ("PT2M5S") or m:s / h:m:s.
     * 0 when it can't be read.
     */
    public static int lookupLimit(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        String v = value.trim();
        try {
            if (v.matches("\\d+(\\.\\d+)?")) {
                // Whole or fractional seconds, e.g. "125" gives 125000 and "1.5" gives 1500.
                return (int) (Double.parseDouble(v) * 1000);
            }
            if (v.matches("\\d+(:\\d{1,2}){1,2}")) {
                int seconds = 0;
                for (String part : v.split(":")) {
                    // Each part shifts the total by 60, e.g. "1:02:05" gives (1*60+2)*60+5 = 3725
                    // s, that is 3725000 ms, and "2:05" gives 125000.
                    seconds = seconds * 60 + Integer.parseInt(part);
                }
                return seconds * 1000;
            }
            // Input is upper-cased first, e.g. "pt2m5s" gives 125000 and "P1DT1H" gives 90000 s,
            // that is 90000000 ms.
            Matcher m = ISO_DURATION.matcher(v.toUpperCase());
            if (m.matches() && v.length() > 1) {
                double seconds = 0;
                if (m.group(1) != null) seconds += Integer.parseInt(m.group(1)) * 86400;
                if (m.group(2) != null) seconds += Integer.parseInt(m.group(2)) * 3600;
                if (m.group(3) != null) seconds += Integer.parseInt(m.group(3)) * 60;
                if (m.group(4) != null) seconds += Double.parseDouble(m.group(4));
                return (int) (seconds * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /** A scheme-relative link ("//host/x") gets https:. */
    public static String normalizeUrl(String url) {
        if (url != null && url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }

    /** content of the meta tag whose property, name or itemprop is key; "" if none. */
    public static String readDocString(Context context, Document doc, String key) {
        if (doc == null || TextUtils.isEmpty(key)) {
            return "";
        }
        // The attribute loop is the outer one, so a property match anywhere in the page wins over
        // an earlier name or itemprop match.
        for (String attr : new String[]{"property", "name", "itemprop"}) {
            for (Element meta : doc.getElementsByTag("meta")) {
                if (key.equals(meta.attr(attr)) && meta.hasAttr("content")) {
                    return meta.attr("content");
                }
            }
        }
        return "";
    }

    public static String readDocString(Context context, HtmlDocument doc, String key) {
        return readDocString(context, doc == null ? null : doc.document(), key);
    }

    /** href of the link tag whose rel is key (as image_src, video_src), made absolute; "" if none. */
    public static String resolve(Context context, Document doc, String key) {
        if (doc == null || TextUtils.isEmpty(key)) {
            return "";
        }
        for (Element link : doc.getElementsByTag("link")) {
            // rel is compared ignoring case and the first match wins; absUrl is empty when the
            // href cannot be made absolute, and the raw href is then returned with only the scheme
            // fix.
            if (key.equalsIgnoreCase(link.attr("rel")) && link.hasAttr("href")) {
                String abs = link.absUrl("href");
                return TextUtils.isEmpty(abs) ? normalizeUrl(link.attr("href")) : abs;
            }
        }
        return "";
    }

    /** rel resolved against base ("" when rel is empty). */
    public static String resolve(String base, String rel) {
        if (TextUtils.isEmpty(rel)) {
            return "";
        }
        rel = normalizeUrl(rel.trim());
        try {
            if (!TextUtils.isEmpty(base)) {
                // With no base, or when either URI is invalid, the trimmed, scheme-fixed rel is
                // returned as it is.
                return URI.create(base).resolve(rel.replace(" ", "%20")).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rel;
    }

    /** A link copied out of page script: escapes decoded, scheme-relative made https. */
    public static String resolve(String link) {
        return normalizeUrl(TextCleaner.clean(link));
    }

    /**
     * Reads a direct-link page into out: its video/source tags (480 unless labelled) and the HLS
     * variants of the m3u8 links in it.
     */
    public static void resolve(Context context, String url, ArrayList out, String referer, String title) {
        try {
            Request.Builder builder = new Request.Builder().url(url)
                    .header("User-Agent", UserAgentProvider.getUserAgent(context));
            if (!TextUtils.isEmpty(referer)) {
                builder.header("Referer", referer);
            }
            String html;
            try (Response response = HttpClient.getInstance().newCall(builder.build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                html = response.body().string();
            }
            Document doc = Jsoup.parse(html, url);
            for (Element e : doc.select("video[src], video source[src]")) {
                String src = e.absUrl("src");
                // HLS sources are left to the m3u8 scan below, which only sees absolute http(s)
                // links in the raw HTML.
                if (TextUtils.isEmpty(src) || src.contains(".m3u8")) {
                    continue;
                }
                String label = e.hasAttr("label") ? e.attr("label") : e.attr("res");
                // The label comes from the label attribute, else from res, e.g. "720p"; when
                // neither is present the quality is 480.
                int quality = TextUtils.isEmpty(label) ? 480 : VideoInfo.parseResolution(label);
                out.add(MediaItemFactory.create(src, url, title, quality, 0, ""));
            }
            Matcher m = M3U8.matcher(html);
            ArrayList<String> seen = new ArrayList<>();
            while (m.find()) {
                // Duplicates are detected on the cleaned link, so the same playlist is fetched
                // once.
                String m3u8 = resolve(m.group(1));
                if (seen.contains(m3u8)) {
                    continue;
                }
                seen.add(m3u8);
                // Variants up to 720 px are fetched with this page as Referer and the app's
                // User-Agent; a media-only playlist gets index 720, which becomes the item's
                // quality.
                for (PlaylistBuilder pb : AlternateLinks.fetchLinksWithReferer(context, 720, m3u8, out, url, UserAgentProvider.getUserAgent(context), true)) {
                    if (pb.getSegmentCount() > 0) {
                        out.add(MediaItemFactory.create(pb.getJson(), url, title, pb.getIndex(), 0, ""));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
