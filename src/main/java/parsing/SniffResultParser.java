/*
 * Turns a page URL into SniffedResource entries. parseResources fetches the page with the
 * WebView's cookie and user agent and hands the HTML to parseHtml. parseHtml first takes media
 * element src attributes, then JSON keys in the text, and a shared seen-set drops repeat URLs
 * while keeping first-found order. Any exception from the fetch or the parse is printed, and the
 * result is then an empty list.
 */
package parsing;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import network.HttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads the media files of a page the browser cannot sniff by its requests (Facebook story
 * pages): the page is fetched again with the WebView's cookies and user agent, and its HTML is
 * searched for video/audio elements and for the media URLs its inline JSON names
 * (playable_url, hd_src/sd_src, videoURL, audio_url). Runs off the main thread.
 */
public final class SniffResultParser {
    /**
     * Group 1 is the JSON key and group 2 the http(s) URL up to the next quote; of these keys only
     * audio_url makes a match count as audio.
     */
    private static final Pattern JSON_URL = Pattern.compile(
            "\"(playable_url_quality_hd|playable_url|hd_src|sd_src|videoURL|video_url|audio_url)\"\\s*:\\s*\"(https?:[^\"]+)\"");
    /**
     * Only the first match in the page is used, and that one duration is given to every resource
     * found.
     */
    private static final Pattern DURATION_MS = Pattern.compile("\"playable_duration_in_ms\"\\s*:\\s*(\\d+)");

    private SniffResultParser() {
    }

    public static ArrayList<SniffedResource> parseResources(Activity activity, String url) {
        ArrayList<SniffedResource> list = new ArrayList<>();
        // A null or empty URL returns the empty list without any network call.
        if (TextUtils.isEmpty(url)) {
            return list;
        }
        try {
            String html = fetch(activity, url);
            if (html != null) {
                list.addAll(parseHtml(html, url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** The media of a page's HTML (url = the page's address, for relative links). */
    public static ArrayList<SniffedResource> parseHtml(String html, String url) {
        ArrayList<SniffedResource> list = new ArrayList<>();
        Document document = Jsoup.parse(html, url);
        String title = document.title();
        // A non-empty og:title replaces the document's title element text.
        Element ogTitle = document.selectFirst("meta[property=og:title]");
        if (ogTitle != null && !TextUtils.isEmpty(ogTitle.attr("content"))) {
            title = ogTitle.attr("content");
        }
        long duration = 0;
        Matcher dm = DURATION_MS.matcher(html);
        if (dm.find()) {
            duration = Long.parseLong(dm.group(1));
        }
        Set<String> seen = new LinkedHashSet<>();
        for (Element media : document.select("video[src], audio[src], video > source[src], audio > source[src]")) {
            String src = media.absUrl("src");
            // A source child counts as audio when its parent is an audio element, even though its
            // own tag is source.
            boolean audio = "audio".equals(media.tagName()) || (media.parent() != null && "audio".equals(media.parent().tagName()));
            add(list, seen, src, audio, duration, title);
        }
        String text = html.replace("&quot;", "\"").replace("&amp;", "&");
        Matcher m = JSON_URL.matcher(text);
        while (m.find()) {
            add(list, seen, unescape(m.group(2)), "audio_url".equals(m.group(1)), duration, title);
        }
        return list;
    }

    private static void add(ArrayList<SniffedResource> list, Set<String> seen, String src, boolean audio, long duration, String title) {
        // Only URLs starting with "http" pass; seen.add is false for a repeat, so the first
        // occurrence and its audio flag win.
        if (TextUtils.isEmpty(src) || !src.startsWith("http") || !seen.add(src)) {
            return;
        }
        String path = src.toLowerCase();
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        boolean isAudio = audio || path.endsWith(".mp3") || path.endsWith(".m4a");
        list.add(new SniffedResource(src, isAudio ? SniffedResource.TYPE_AUDIO : SniffedResource.TYPE_VIDEO, duration, title));
    }

    /** A JSON string body as written in a page: \/ and \\uXXXX escapes undone. */
    static String unescape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(i + 1);
                if (n == 'u' && i + 5 < s.length()) {
                    try {
                        sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                        i += 5;
                        continue;
                    } catch (NumberFormatException ignored) {
                    }
                }
                sb.append(n);
                i++;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String fetch(Activity activity, String url) throws Exception {
        Request.Builder builder = new Request.Builder().url(url);
        // The request carries whatever cookies the WebView's CookieManager holds for this URL.
        String cookie = CookieManager.getInstance().getCookie(url);
        if (!TextUtils.isEmpty(cookie)) {
            builder.header("Cookie", cookie);
        }
        if (activity != null) {
            // Without an activity no User-Agent is set here, so OkHttp sends its own default.
            builder.header("User-Agent", WebSettings.getDefaultUserAgent(activity));
        }
        // try-with-resources closes the response after string() has read the whole body; a non-2xx
        // status or missing body gives null, which parseResources treats as no media.
        try (Response response = HttpClient.getInstance().newCall(builder.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().string();
        }
    }
}
