/*
 * Downloads playlist text through the shared HttpClient, then parse decides master or media by
 * whether "#EXT-X-STREAM-INF" appears anywhere in it. Each variant of a master playlist costs a
 * second request for its media playlist, and fill turns that playlist's segment lines into paths
 * relative to the playlist's folder. Every public entry point ends in fetchLinksWithReferer or
 * parsePlaylists; both catch any exception and return the builders collected up to that point.
 * pageUrl is static state shared by all callers and is read only by parse(Context, ...).
 */
package util;

import android.content.Context;
import android.text.TextUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.media.PlaylistBuilder;
import network.HttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads an HLS playlist into PlaylistBuilders: a master playlist gives one builder per variant no
 * taller than maxHeight (index and resolution = the variant's height, with its URL and bandwidth),
 * each filled from the variant's media playlist; a media playlist gives one builder of index
 * maxHeight. The out list is the caller's result list and is left as it is.
 */
public class AlternateLinks {
    /**
     * Matches NAME=value pairs of an attribute list, where a value is either a quoted string that
     * may contain commas or runs to the next comma; e.g. RESOLUTION=1280x720,CODECS="a,b" yields
     * exactly two matches.
     */
    private static final Pattern ATTR = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");

    /** The page that requested the playlist; sent as Referer when the request carried none. */
    public static String pageUrl;

    /**
     * A playlist a page requested: its variants (see parseVariants, no height limit), fetched with
     * the request's own User-Agent and Referer.
     */
    public static ArrayList<PlaylistBuilder> parse(Context context, String url, String userAgent, String referer) {
        // maxHeight 0 switches off the height filter, and sendHeaders is true, so the chosen
        // Referer and the User-Agent go with every request.
        return fetchLinksWithReferer(context, 0, url, new ArrayList(), TextUtils.isEmpty(referer) ? pageUrl : referer, userAgent, true);
    }

    public static ArrayList<PlaylistBuilder> parseVariants(Context context, int maxHeight, String url, ArrayList out) {
        // sendHeaders is false here, so no Referer or User-Agent is sent.
        return fetchLinksWithReferer(context, maxHeight, url, out, null, null, false);
    }

    public static ArrayList<PlaylistBuilder> find(Context context, int maxHeight, String url, ArrayList out) {
        return parseVariants(context, maxHeight, url, out);
    }

    public static ArrayList<PlaylistBuilder> fetchVariants(Context context, int maxHeight, String url, ArrayList out) {
        return parseVariants(context, maxHeight, url, out);
    }

    public static ArrayList<PlaylistBuilder> collect(Context context, int maxHeight, String url, ArrayList out) {
        return parseVariants(context, maxHeight, url, out);
    }

    public static ArrayList<PlaylistBuilder> fetchLinks(Context context, int maxHeight, String url, ArrayList out) {
        return parseVariants(context, maxHeight, url, out);
    }

    public static ArrayList<PlaylistBuilder> findAlternates(Context context, int maxHeight, String url, ArrayList out) {
        return parseVariants(context, maxHeight, url, out);
    }

    public static ArrayList<PlaylistBuilder> resolve(Context context, int maxHeight, String url, ArrayList out) {
        return parseVariants(context, maxHeight, url, out);
    }

    /**
     * Like parseVariants, sending Referer and User-Agent (when given and sendHeaders is true) with
     * every playlist request.
     */
    public static ArrayList<PlaylistBuilder> fetchLinksWithReferer(Context context, int maxHeight, String url, ArrayList out,
                                                                   String referer, String userAgent, boolean sendHeaders) {
        // A fresh list is returned; a failed fetch or parse is printed, and the variants parsed
        // before the failure stay in the list.
        ArrayList<PlaylistBuilder> list = new ArrayList<>();
        if (TextUtils.isEmpty(url)) {
            return list;
        }
        String ref = sendHeaders ? referer : null;
        String ua = sendHeaders ? userAgent : null;
        try {
            String text = fetch(url, ref, ua);
            parse(text, url, maxHeight, ref, ua, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** Reads playlist text already fetched from url (relative links resolve against url). */
    public static ArrayList<PlaylistBuilder> parsePlaylists(Context context, String text, String url, String referer) {
        ArrayList<PlaylistBuilder> list = new ArrayList<>();
        try {
            // The text is already present, so only variant playlists are fetched; the height limit
            // is fixed at 720, no User-Agent is sent, and an empty referer becomes null, so the
            // header is left off.
            parse(text, url, 720, TextUtils.isEmpty(referer) ? null : referer, null, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** The builder with segments and the greatest index, or null. */
    public static PlaylistBuilder pickBest(ArrayList list) {
        PlaylistBuilder best = null;
        if (list == null) {
            return null;
        }
        for (Object o : list) {
            PlaylistBuilder pb = (PlaylistBuilder) o;
            // Builders without segments, such as variants whose media playlist could not be
            // fetched, are passed over; on equal indexes the earlier one stays.
            if (pb.getSegmentCount() > 0 && (best == null || pb.getIndex() > best.getIndex())) {
                best = pb;
            }
        }
        return best;
    }

    private static void parse(String text, String url, int maxHeight, String referer, String userAgent,
                              ArrayList<PlaylistBuilder> list) throws Exception {
        // Text without #EXTM3U is not treated as a playlist, and nothing is added.
        if (text == null || !text.contains("#EXTM3U")) {
            return;
        }
        if (!text.contains("#EXT-X-STREAM-INF")) {
            PlaylistBuilder pb = new PlaylistBuilder();
            // A lone media playlist takes maxHeight as its index, so it gets 0 when it comes
            // through parse(Context, ...).
            pb.setIndex(maxHeight);
            pb.setUrl(url);
            fill(pb, text, url);
            list.add(pb);
            return;
        }
        String[] lines = text.split("\\r?\\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (!line.startsWith("#EXT-X-STREAM-INF:")) {
                continue;
            }
            String bandwidth = attribute(line, "BANDWIDTH");
            String resolution = attribute(line, "RESOLUTION");
            int height = 0;
            if (resolution != null && resolution.contains("x")) {
                try {
                    // The height is the number after the 'x', e.g. "1280x720" gives 720; a missing
                    // or non-numeric resolution leaves 0.
                    height = Integer.parseInt(resolution.substring(resolution.indexOf('x') + 1).trim());
                } catch (NumberFormatException ignored) {
                }
            }
            String uri = null;
            // The variant URI is the next line that is neither empty nor a comment; advancing i
            // here makes the outer loop resume after that URI line.
            while (i + 1 < lines.length) {
                String next = lines[++i].trim();
                if (!next.isEmpty() && !next.startsWith("#")) {
                    uri = next;
                    break;
                }
            }
            // With maxHeight 720, a 1080 variant is skipped, while height 0 (unknown) always
            // passes; maxHeight 0 keeps every variant.
            if (uri == null || (maxHeight > 0 && height > maxHeight)) {
                continue;
            }
            String variantUrl = absolute(url, uri);
            PlaylistBuilder pb = new PlaylistBuilder();
            pb.setIndex(height);
            pb.setResolution(height);
            pb.setUrl(variantUrl);
            try {
                // A missing BANDWIDTH sets 0; an unparsable value leaves the builder's bandwidth
                // unset.
                pb.setBandwidth(bandwidth == null ? 0 : Integer.parseInt(bandwidth.trim()));
            } catch (NumberFormatException ignored) {
            }
            try {
                // A variant whose playlist fails to load is still added, only without segments.
                fill(pb, fetch(variantUrl, referer, userAgent), variantUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            list.add(pb);
        }
    }

    /** Segments, key and IV of a media playlist; prefix = the playlist's folder. */
    private static void fill(PlaylistBuilder pb, String text, String url) {
        if (text == null) {
            return;
        }
        String[] lines = text.split("\\r?\\n");
        ArrayList<String> segments = new ArrayList<>();
        String key = null;
        String iv = null;
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.startsWith("#EXT-X-KEY:")) {
                String method = attribute(line, "METHOD");
                // Each key line with a method other than NONE replaces the key and the IV (null
                // when the line has no IV); METHOD=NONE lines leave the earlier values as they
                // are.
                if (method != null && !"NONE".equals(method)) {
                    String keyUri = attribute(line, "URI");
                    if (keyUri != null) {
                        key = absolute(url, keyUri);
                    }
                    iv = attribute(line, "IV");
                }
            } else if (!line.startsWith("#")) {
                segments.add(line);
            }
        }
        String prefix = url.substring(0, url.lastIndexOf('/') + 1);
        pb.setPrefix(prefix);
        pb.setTotal(segments.size());
        for (String segment : segments) {
            String abs = absolute(url, segment);
            pb.addSegment(abs.startsWith(prefix) ? abs.substring(prefix.length()) : abs);
        }
        pb.setKeyAndIv(key, iv);
    }

    private static String attribute(String line, String name) {
        // Attributes are read from the text after the tag's first ':'.
        Matcher m = ATTR.matcher(line.substring(line.indexOf(':') + 1));
        while (m.find()) {
            if (m.group(1).equals(name)) {
                String v = m.group(2);
                // A quoted value loses its surrounding quotes; an unquoted value is returned as it
                // is.
                return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static String absolute(String base, String link) {
        try {
            // Spaces become %20 because URI.create rejects them; when the base or the link is not
            // a valid URI, the link is returned unchanged.
            return URI.create(base).resolve(link.replace(" ", "%20")).toString();
        } catch (Exception e) {
            return link;
        }
    }

    private static String fetch(String url, String referer, String userAgent) throws Exception {
        Request.Builder builder = new Request.Builder().url(url);
        if (!TextUtils.isEmpty(referer)) {
            builder.header("Referer", referer);
        }
        if (!TextUtils.isEmpty(userAgent)) {
            builder.header("User-Agent", userAgent);
        }
        // try-with-resources closes the response; a non-2xx status gives null, which parse and
        // fill treat as no playlist.
        try (Response response = HttpClient.getInstance().newCall(builder.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().string();
        }
    }
}
