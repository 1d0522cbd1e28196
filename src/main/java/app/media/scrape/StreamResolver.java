/*
 * Resolves streams for pages whose player sits in a nested frame, building on JsonSourceParser2.
 * findSources stores the page URL and title in fields, scans document elements for a URL
 * attribute, and sends the first qualifying URL either to parsePage, optionally with the outer
 * page as a header value, or to FallbackUrlResolver, then returns. parsePage fetches that frame
 * and pulls a caption, up to two direct links at fixed resolutions, and AlternateLinks expansions.
 * When those yield nothing, it tries embedded URLs through resolveEmbedded, which feeds the
 * fetched HTML to the parent's findSources, and finally the parent's collectSources. findSources
 * sets the shared fields before either helper runs.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import com.torsavia.cast.xcast.StringDecoder;
import com.liulishuo.filedownloader.services.CoreService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dom.HtmlDocument;
import dom.HtmlElement;
import dom.HtmlNode;
import html.DocumentParser;
import http.HttpRequest;
import http.HttpResponse;
import app.media.PlaylistBuilder;
import app.media.VideoInfo;
import network.HttpClient;
import adlog.AdLogger;
import util.AlternateLinks;
import util.FallbackUrlResolver;
import util.MediaItemFactory;
import util.UrlPatterns;
import util.UserAgentProvider;

public class StreamResolver extends JsonSourceParser2 {
    /**
     * Outer page URL set by findSources; used as a header value and as the page URL of every item
     * built here.
     */
    private String pageUrl2;
    /**
     * Title chosen by findSources: the document's own title when present, otherwise the caller's.
     */
    private String title;

    /**
     * Returns the items found in one fetched frame; a failed request or any exception yields
     * whatever was gathered before it.
     */
    private ArrayList parsePage(Context context, String pageUrl, boolean addReferer) {
        ArrayList result = new ArrayList();
        try {
            String json;
            String caption = "";
            HttpRequest.RequestBuilder requestBuilder = new HttpRequest.RequestBuilder();
            if (addReferer) {
                requestBuilder.url(pageUrl).header(StringDecoder.decode("", ""), pageUrl2);
            } else {
                requestBuilder.url(pageUrl);
            }

            HttpResponse response = HttpClient.getInstance().newCall(requestBuilder.build()).execute();
            // A non-successful response leaves the list empty, but the body is still closed below.
            if (response.isSuccessful()) {
                String htmlString = response.getBody().text();
                Pattern pSrc = Pattern.compile(StringDecoder.decode("", ""));
                Matcher matcher = pSrc.matcher(htmlString);
                if (matcher.find()) {
                    caption = matcher.group(1);
                    if (!TextUtils.isEmpty(caption)) {
                        // drop the two wrapping characters on each side
                        caption = caption.substring(2, caption.length() - 2);
                    }
                }

                pSrc = Pattern.compile(StringDecoder.decode("", ""));
                matcher = pSrc.matcher(htmlString);
                if (matcher.find()) {
                    json = matcher.group(1);
                    if (!TextUtils.isEmpty(json)) {
                        // The same two-character trim as the caption: a capture of 10 characters
                        // keeps the six at indices 2 to 7, while one of 2 or 3 characters makes
                        // substring throw, and the catch returns the items gathered so far.
                        json = json.substring(2, json.length() - 2);
                        // Items from this pattern get a fixed resolution of 360, and those from
                        // the next pattern 250.
                        result.add(MediaItemFactory.create(json, pageUrl2, title, 360, 0, caption));
                    }
                }
                pSrc = Pattern.compile(StringDecoder.decode("", ""));
                matcher = pSrc.matcher(htmlString);
                if (matcher.find()) {
                    json = matcher.group(1);
                    if (!TextUtils.isEmpty(json)) {
                        json = json.substring(2, json.length() - 2);
                        result.add(MediaItemFactory.create(json, pageUrl2, title, 250, 0, caption));
                    }
                }
                pSrc = Pattern.compile(StringDecoder.decode("", ""));
                matcher = pSrc.matcher(htmlString);
                if (matcher.find()) {
                    json = matcher.group(1);
                    if (!TextUtils.isEmpty(json)) {
                        json = json.substring(2, json.length() - 2);
                        // The constant 720 and the current results go to
                        // AlternateLinks.findAlternates; only builders with at least one segment
                        // become items.
                        ArrayList links = AlternateLinks.findAlternates(context, 720, json, result);
                        if (links != null) {
                            Iterator it = links.iterator();
                            while (it.hasNext()) {
                                PlaylistBuilder playlistBuilder = (PlaylistBuilder) it.next();
                                if (playlistBuilder.getSegmentCount() > 0) {
                                    result.add(MediaItemFactory.create(playlistBuilder.getJson(), pageUrl2, title, playlistBuilder.getIndex(), 0, caption));
                                }
                            }
                        }
                    }
                }
                // Only the items gathered so far are tagged with the frame URL; items from
                // resolveEmbedded carry their own embed URL instead.
                for (int i = 0; i < result.size(); i++) {
                    ((VideoInfo) result.get(i)).setCustomTitle(pageUrl);
                }

                if (result.isEmpty()) {
                    // Embedded URLs are tried only when the direct patterns found nothing, and
                    // only those for which CoreService.Z returns true are fetched.
                    Iterator it = DocumentParser.parse(htmlString).selectByAttribute(StringDecoder.decode("", ""), StringDecoder.decode("", "")).iterator();
                    while (it.hasNext()) {
                        HtmlNode element = (HtmlElement) it.next();
                        if (element != null && element.hasAttr(StringDecoder.decode("", ""))) {
                            String embedUrl = element.attr(StringDecoder.decode("", ""));
                            if (!TextUtils.isEmpty(embedUrl) && CoreService.Z(context, embedUrl)) {
                                result.addAll(resolveEmbedded(context, embedUrl));
                            }
                        }
                    }
                }
                if (result.isEmpty()) {
                    // The parent's collectSources result replaces the empty list.
                    result = super.collectSources(pageUrl2, htmlString, title, 0, "");
                }
            }
            response.body().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fetches the embed URL with the default user agent and passes the body to the parent's
     * findSources, not this override, so the dispatch logic below is not re-entered.
     */
    private ArrayList resolveEmbedded(Context context, String embedUrl) {
        ArrayList result = new ArrayList();
        try {
            String userAgent = UserAgentProvider.getDefaultUserAgent(context);
            HttpRequest hReq = new HttpRequest.RequestBuilder()
                    .url(embedUrl)
                    .header(UrlPatterns.getUserAgentHeader(context), userAgent)
                    .build();
            HttpResponse response = HttpClient.getInstance().newCall(hReq).execute();
            if (response.isSuccessful()) {
                String htmlString = response.getBody().text();
                result.addAll(super.findSources(context, title, pageUrl2, htmlString));
            }
            response.body().close();
            // Tagging happens after closing the body, so items from a successful fetch are marked
            // with the embed URL they came from.
            for (int i = 0; i < result.size(); i++) {
                ((VideoInfo) result.get(i)).setCustomTitle(embedUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * The first element that fits any branch ends the scan with a return; an element whose URL
     * fits no branch is skipped.
     */
    @Override
    public ArrayList findSources(Context context, String title, String pageUrl, String htmlString) {
        ArrayList result = new ArrayList();
        // Stored before anything else, because parsePage and resolveEmbedded read this field.
        pageUrl2 = pageUrl;
        try {
            HtmlDocument htmlDocument = DocumentParser.parse(htmlString);
            String title2 = readDocString(context, htmlDocument, StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty(title2)) {
                this.title = title2;
            } else {
                this.title = title;
            }
            Iterator it = htmlDocument.selectElements(StringDecoder.decode("", "")).iterator();
            while (it.hasNext()) {
                HtmlNode node = (HtmlElement) it.next();
                if (node != null && node.hasAttr(StringDecoder.decode("", ""))) {
                    String attr = node.attr(StringDecoder.decode("", ""));
                    // When CoreService.B0 accepts the page and the attribute contains a marker,
                    // everything up to the end of that marker is cut and a decoded prefix is added
                    // if missing; the rebuilt URL goes to parsePage unless it matches the
                    // direct-link pattern, in which case FallbackUrlResolver fills the list.
                    if (CoreService.B0(context, pageUrl) && attr.contains(StringDecoder.decode("", ""))) {
                        attr = attr.substring(attr.indexOf(StringDecoder.decode("", "")) + StringDecoder.decode("", "").length());
                        if (!attr.startsWith(StringDecoder.decode("", ""))) {
                            attr = StringDecoder.decode("", "") + attr;
                        }
                        if (!attr.matches(UrlPatterns.getDirectLinkPattern(context))) {
                            result = parsePage(context, attr, false);
                        } else {
                            FallbackUrlResolver.resolve(context, attr, result, pageUrl, title);
                        }
                        return result;
                    } else if (CoreService.t0(context, attr)) {
                        result = parsePage(context, attr, true);
                        return result;
                    } else if (attr.matches(UrlPatterns.getStreamPattern(context))
                            || attr.contains(UrlPatterns.getDomain(context) + StringDecoder.decode("", ""))) {
                        result = parsePage(context, attr, false);
                        return result;
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are also reported to AdLogger, and the list is returned in whatever state
            // it reached.
            e.printStackTrace();
            AdLogger.getInstance().logException(context, e);
        }
        return result;
    }

}
