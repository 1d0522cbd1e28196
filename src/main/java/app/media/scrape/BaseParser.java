/*
 * Shared base for the page parsers. It holds the public error string that subclasses fill,
 * forwards metadata lookups and URL normalisation to FallbackUrlResolver, and supplies empty
 * defaults for findSources and parseSources. fetchSources downloads a page itself and uses four
 * patterns to pick out a title, two fixed-height streams and a playlist. collectSources builds
 * items from source elements in markup the caller already has, turning quality attributes into
 * heights through qualityToHeight.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.AlternateLinks;
import util.FallbackUrlResolver;
import util.MediaItemFactory;
import app.media.PlaylistBuilder;
import app.media.VideoInfo;
import network.HttpClient;

public abstract class BaseParser {

    /**
     * Stays null until a parser writes a failure message; subclasses assign it directly.
     */
    public String error;

    /**
     * Plain delegation. The two readDocString overloads below differ only in the document type
     * they accept: a Jsoup document or a dom.HtmlDocument.
     */
    public int lookupLimit(Context context, String title) {
        return FallbackUrlResolver.lookupLimit(context, title);
    }

    public String normalizeUrl(String url) {
        return FallbackUrlResolver.normalizeUrl(url);
    }

    public String readDocString(Context context, org.jsoup.nodes.Document doc, String name) {
        return FallbackUrlResolver.readDocString(context, doc, name);
    }

    public String readDocString(Context context, dom.HtmlDocument doc, String name) {
        return FallbackUrlResolver.readDocString(context, doc, name);
    }

    /** Streams found in a page: (context, title, page URL, page body). A parser overrides one of these two. */
    public ArrayList findSources(Context context, String title, String pageUrl, String body) {
        // Returns a fresh empty list rather than null, so callers of a parser that overrides
        // neither method can iterate the result unchanged.
        return new ArrayList();
    }

    /**
     * Same empty default as findSources.
     */
    public ArrayList parseSources(Context context, String title, String pageUrl, String body) {
        return new ArrayList();
    }

    /**
     * Blocks on a synchronous GET of pageUrl. url is passed to MediaItemFactory.create as the page
     * argument, while pageUrl is also stored as each item's custom title. Any exception ends
     * parsing and returns whatever was added so far.
     */
    protected ArrayList fetchSources(Context context, String repcoverUrl, String url, String pageUrl) {
        ArrayList list = new ArrayList();

        try {
            okhttp3.Request request = new okhttp3.Request.Builder().url(pageUrl).build();
            okhttp3.Response response = HttpClient.getInstance().newCall(request).execute();
            if (response.isSuccessful()) {
                String body = response.body().string();
                Pattern pattern1 = Pattern.compile(StringDecoder.decode("", ""));
                Matcher matcher1 = pattern1.matcher(body);
                String title = "";
                // Only the first match of each pattern is used.
                if (matcher1.find()) {
                    title = matcher1.group(1);
                    // The substring needs a group of at least four characters. "abcd" gives an
                    // empty title, while a three-character group makes substring(2, 1) throw, and
                    // the outer catch then returns an empty list.
                    if (!TextUtils.isEmpty(title)) {
                        // 去掉首尾各两个字符
                        title = title.substring(2, title.length() - 2);
                    }
                }

                Pattern pattern2 = Pattern.compile(StringDecoder.decode("", ""));
                Matcher matcher2 = pattern2.matcher(body);
                if (matcher2.find()) {
                    String source = matcher2.group(1);
                    if (!TextUtils.isEmpty(source)) {
                        source = source.substring(2, source.length() - 2);
                        // The two direct-stream patterns get fixed heights, 360 here and 250
                        // below, and a zero in the slot after the height.
                        VideoInfo info = MediaItemFactory.create(source, url, repcoverUrl, 360, 0, title);
                        info.setCustomTitle(pageUrl);
                        list.add(info);
                    }
                }
                Pattern pattern3 = Pattern.compile(StringDecoder.decode("", ""));
                Matcher matcher3 = pattern3.matcher(body);
                if (matcher3.find()) {
                    String source = matcher3.group(1);
                    if (!TextUtils.isEmpty(source)) {
                        source = source.substring(2, source.length() - 2);
                        VideoInfo info = MediaItemFactory.create(source, url, repcoverUrl, 250, 0, title);
                        info.setCustomTitle(pageUrl);
                        list.add(info);
                    }
                }

                Pattern pattern4 = Pattern.compile(StringDecoder.decode("", ""));
                Matcher matcher4 = pattern4.matcher(body);
                if (matcher4.find()) {
                    String source = matcher4.group(1);
                    if (!TextUtils.isEmpty(source)) {
                        source = source.substring(2, source.length() - 2);
                        // The fourth pattern yields a playlist URL that
                        // AlternateLinks.parseVariants expands with 720. Only variants with at
                        // least one segment become items, built from the builder's JSON and index.
                        ArrayList playlists = AlternateLinks.parseVariants(context, 720, source, list);
                        if (playlists != null) {
                            Iterator iterator = playlists.iterator();

                            while (iterator.hasNext()) {
                                PlaylistBuilder builder = (PlaylistBuilder) iterator.next();
                                if (builder.getSegmentCount() > 0) {
                                    VideoInfo info = MediaItemFactory.create(builder.getJson(), url, repcoverUrl, builder.getIndex(), 0, title);
                                    info.setCustomTitle(pageUrl);
                                    list.add(info);
                                }
                            }
                        }
                    }
                }
            }
            // Reached for both successful and unsuccessful responses, as long as no exception
            // occurs.
            response.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return list;
    }

    /**
     * pmxUrl is markup to parse, not an address. url serves as the page argument and as the base
     * for prefixed relative links. Items keep document order.
     */
    public ArrayList collectSources(String url, String pmxUrl, String coverUrl, int duration, String title) {
        ArrayList infos = new ArrayList();
        try {
            // multiplier gives elements without any quality attribute rising heights: the first
            // such element gets 480, the second 960 and the third 1440.
            int multiplier = 1;
            int scale = 480;
            org.jsoup.nodes.Document doc = org.jsoup.Jsoup.parse(pmxUrl);
            Iterator iterator = doc.select(StringDecoder.decode("", "")).iterator();
            while (iterator.hasNext()) {
                org.jsoup.nodes.Node source = (org.jsoup.nodes.Element) iterator.next();
                if (source == null) {
                    continue;
                }

                String sourceUrl = source.attr(StringDecoder.decode("", ""));
                // When both attributes are present, the first decoded attribute takes precedence
                // over the second.
                if (source.hasAttr(StringDecoder.decode("", ""))) {
                    String token = source.attr(StringDecoder.decode("", ""));
                    scale = qualityToHeight(token);
                } else if (source.hasAttr(StringDecoder.decode("", ""))) {
                    String qualityText = source.attr(StringDecoder.decode("", ""));
                    scale = qualityToHeight(qualityText);
                } else {
                    // 没有质量属性时按序号放大高度
                    scale = 480 * multiplier++;
                }

                // The height is computed before this check, so an element with an empty URL still
                // advances multiplier but adds nothing. URLs starting with the first decoded
                // prefix are kept. Those starting with the second go through normalizeUrl, and
                // those starting with the third get the base URL prepended. Any others pass
                // through unchanged.
                if (!TextUtils.isEmpty(sourceUrl)) {
                    if (!sourceUrl.toLowerCase().startsWith(StringDecoder.decode("", ""))) {
                        if (sourceUrl.toLowerCase().startsWith(StringDecoder.decode("", ""))) {
                            sourceUrl = normalizeUrl(sourceUrl);
                        } else if (sourceUrl.startsWith(StringDecoder.decode("", ""))) {
                            sourceUrl = MediaItemFactory.getBaseUrl(url) + sourceUrl;
                        }
                    }
                    VideoInfo info = MediaItemFactory.create(sourceUrl, url, coverUrl, scale, duration, title);
                    infos.add(info);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return infos;
    }

    /**
     * Null or empty input gives 480. Otherwise the token is upper-cased and trimmed, then matched
     * against five decoded labels that map to 720, 540, 480, 360 and 240. Any other token is
     * handed to VideoInfo.parseResolution.
     */
    private int qualityToHeight(String profile) {
        int height = 480;
        if (!TextUtils.isEmpty(profile)) {
            String normalized = profile.toUpperCase().trim();
            // Starts outside 0 to 4, so a token that matches no label reaches the default branch.
            char c = 65535;
            // The hash only narrows the candidate. The equals check in each case keeps a colliding
            // string from being taken for a label.
            switch (normalized.hashCode()) {
                case 75572:
                    if (normalized.equals(StringDecoder.decode("", ""))) {
                        c = 4;
                    }
                    break;
                case 2300:
                    if (normalized.equals(StringDecoder.decode("", ""))) {
                        c = 0;
                    }
                    break;
                case 2313:
                    if (normalized.equals(StringDecoder.decode("", ""))) {
                        c = 1;
                    }
                    break;
                case 2437:
                    if (normalized.equals(StringDecoder.decode("", ""))) {
                        c = 3;
                    }
                    break;
                case 2641:
                    if (normalized.equals(StringDecoder.decode("", ""))) {
                        c = 2;
                    }
                    break;
            }
            switch (c) {
                case 0:
                    height = 720;
                    break;
                case 1:
                    height = 540;
                    break;
                case 2:
                    height = 480;
                    break;
                case 3:
                    height = 360;
                    break;
                case 4:
                    height = 240;
                    break;
                default:
                    height = VideoInfo.parseResolution(normalized);
                    break;
            }
        }
        return height;
    }


}
