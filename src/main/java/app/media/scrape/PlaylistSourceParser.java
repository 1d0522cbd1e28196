/*
 * Finds a playlist URL among a page's elements and fetches it to build video entries. parseSources
 * stores the referer and the chosen title in fields, then hands the first accepted element URL to
 * parsePlaylist. parsePlaylist downloads that page and tries collectSources. When that yields
 * nothing, it follows the first element URL that matches the embed pattern into parseEmbedPage.
 * parseEmbedPage extracts sources with decoded regexes and expands a playlist through
 * AlternateLinks. Both helpers read the fields, so parseSources has to set them first, and each
 * call overwrites them.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import dom.HtmlDocument;
import dom.HtmlElement;
import http.HttpRequest;
import http.HttpResponse;
import adlog.AdLogger;
import app.media.PlaylistBuilder;
import app.media.VideoInfo;
import network.HttpClient;
import html.DocumentParser;
import util.AlternateLinks;
import util.MediaItemFactory;
import util.UrlPatterns;

import com.torsavia.cast.xcast.StringDecoder;
import com.liulishuo.filedownloader.services.CoreService;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlaylistSourceParser extends BaseParser {
    /**
     * Set by parseSources and read by both fetch helpers whenever they create an entry.
     */
    private String referer;
    /**
     * Holds the document's title when readDocString finds one, and otherwise the caller's page
     * title.
     */
    private String title;

    /**
     * Fetches url with the default client and returns its sources. An unsuccessful response or any
     * exception yields an empty list.
     */
    private ArrayList<VideoInfo> parsePlaylist(Context context, String url) {
        ArrayList<VideoInfo> videoInfos = new ArrayList<>();
        try {
            HttpRequest req = new HttpRequest.RequestBuilder().url(url).build();
            HttpResponse resp = HttpClient.getDefault().newCall(req).execute();
            if (resp.isSuccessful()) {
                String html = resp.body().string();
                HtmlDocument document = DocumentParser.parse(html);
                String subtitle = readDocString(context, document, StringDecoder.decode("", ""));
                try {
                    // When the document gave no subtitle, the first element with a decoded tag
                    // name supplies one from an attribute, if it has that attribute.
                    if (TextUtils.isEmpty(subtitle)) {
                        HtmlElement firstElement = document.getElementsByTag(StringDecoder.decode("", "")).first();
                        if (firstElement != null && firstElement.hasAttr(StringDecoder.decode("", ""))) {
                            subtitle = firstElement.attr(StringDecoder.decode("", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Duration is passed as 0. If this finds any sources, the embed search below is
                // skipped.
                videoInfos = collectSources(referer, html, title, 0, subtitle);
                if (videoInfos.isEmpty()) {
                    for (HtmlElement element : document.getElementsByTag(StringDecoder.decode("", ""))) {
                        if (element != null && element.hasAttr(StringDecoder.decode("", ""))) {
                            String candidateUrl = element.attr(StringDecoder.decode("", ""));
                            // The first candidate that matches the embed pattern ends the search,
                            // and its result is returned in place of the empty list.
                            if (!TextUtils.isEmpty(candidateUrl) && candidateUrl.matches(UrlPatterns.embedUrlPattern(context))) {
                                return parseEmbedPage(context, candidateUrl);
                            }
                        }
                    }
                }
            }
            resp.body().close();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return videoInfos;
    }

    /**
     * Downloads an embed page and runs four decoded regexes over its raw HTML. One finds the
     * subtitle, two find direct sources at the fixed resolutions 360 and 250, and one finds a
     * playlist for AlternateLinks to expand. Each entry created here has its page URL set to this
     * embed URL.
     */
    private ArrayList<VideoInfo> parseEmbedPage(Context context, String url) {
        ArrayList<VideoInfo> videoInfos = new ArrayList<>();
        try {
            HttpRequest req = new HttpRequest.RequestBuilder().url(url).build();
            HttpResponse resp = HttpClient.getDefault().newCall(req).execute();
            if (resp.isSuccessful()) {
                String html = resp.body().string();
                String subtitle = "";
                Pattern pattern = Pattern.compile(StringDecoder.decode("", ""));
                Matcher matcher = pattern.matcher(html);
                if (matcher.find()) {
                    subtitle = matcher.group(1);
                    if (!TextUtils.isEmpty(subtitle)) {
                        // The capture carries two wrapping characters on each side, and these are
                        // cut off, so a 10-character group keeps characters 2 to 7. A group
                        // shorter than four characters makes substring throw, and the catch then
                        // returns an empty list.
                        subtitle = subtitle.substring(2, subtitle.length() - 2);
                    }
                }
                Pattern patternSource2 = Pattern.compile(StringDecoder.decode("", ""));
                Matcher matchSource2 = patternSource2.matcher(html);
                if (matchSource2.find()) {
                    String sourcePart2 = matchSource2.group(1);
                    if (!TextUtils.isEmpty(sourcePart2)) {
                        // Applies the same two-character trim to the source that gets resolution
                        // 360.
                        String sourceUrl2 = sourcePart2.substring(2, sourcePart2.length() - 2);
                        VideoInfo videoInfo = MediaItemFactory.create(sourceUrl2, referer, title, 360, 0, subtitle);
                        videoInfo.setPageUrl(url);
                        videoInfos.add(videoInfo);
                    }
                }
                Pattern patternSource4 = Pattern.compile(StringDecoder.decode("", ""));
                Matcher matchSource4 = patternSource4.matcher(html);
                if (matchSource4.find()) {
                    String sourcePart4 = matchSource4.group(1);
                    if (!TextUtils.isEmpty(sourcePart4)) {
                        String sourceUrl4 = sourcePart4.substring(2, sourcePart4.length() - 2);
                        VideoInfo videoInfo = MediaItemFactory.create(sourceUrl4, referer, title, 250, 0, subtitle);
                        videoInfo.setPageUrl(url);
                        videoInfos.add(videoInfo);
                    }
                }
                Pattern patternSource = Pattern.compile(StringDecoder.decode("", ""));
                Matcher matcher1 = patternSource.matcher(html);
                if (matcher1.find()) {
                    String sourcePart = matcher1.group(1);
                    if (!TextUtils.isEmpty(sourcePart)) {
                        String sourceUrl1 = sourcePart.substring(2, sourcePart.length() - 2);
                        // videoInfos is passed along already holding any direct entries found
                        // above.
                        ArrayList<PlaylistBuilder> list = AlternateLinks.resolve(context, 720, sourceUrl1, videoInfos);
                        if (list != null) {
                            for (PlaylistBuilder pb : list) {
                                // Only variants with positive bandwidth become entries, each
                                // tagged with this embed page URL.
                                if (pb.getBandwidth() > 0) {
                                    VideoInfo videoInfo = MediaItemFactory.create(pb.getUrl(), referer, title, pb.getResolution(), 0, subtitle);
                                    videoInfo.setPageUrl(url);
                                    videoInfos.add(videoInfo);
                                }
                            }
                        }
                    }
                }
            }
            resp.body().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoInfos;
    }

    /**
     * Returns parsePlaylist's result for the first element whose URL passes CoreService.F0.
     * Otherwise, when the referer contains a decoded marker, it returns the result for the first
     * element whose URL contains another decoded marker. With no such element the list stays
     * empty. Exceptions are printed and reported to AdLogger.
     */
    @Override
    public ArrayList<VideoInfo> parseSources(Context context, String pageTitle, String referer, String data) {
        ArrayList<VideoInfo> results = new ArrayList<>();
        // Stored before parsing so that both helpers can attach it to their entries.
        this.referer = referer;
        try {
            HtmlDocument document = DocumentParser.parse(data);
            String docTitle = readDocString(context, document, StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty(docTitle)) {
                title = docTitle;
            } else {
                title = pageTitle;
            }
            for (HtmlElement e : document.getElementsByTag(StringDecoder.decode("", ""))) {
                if (e != null && e.hasAttr(StringDecoder.decode("", ""))) {
                    String candidateUrl = e.attr(StringDecoder.decode("", ""));
                    if (CoreService.F0(context, candidateUrl)) {
                        results = parsePlaylist(context, candidateUrl);
                        // break stops the scan at the first accepted URL, even when parsePlaylist
                        // returns nothing.
                        break;
                    } else if (referer.contains(StringDecoder.decode("", ""))) {
                        if (candidateUrl.contains(StringDecoder.decode("", ""))) {
                            results = parsePlaylist(context, candidateUrl);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            AdLogger.getInstance().logException(context, e2);
        }
        return results;
    }
}
