/*
 * Resolves a page's video sources by scanning the links on one tag type in document order and
 * acting on the first link that fits one of three patterns. A direct link goes to
 * FallbackUrlResolver. An embed-host link is fetched, and the links found in it are fetched and
 * parsed by the parent's findSources. A source-page link goes to fetchSources. findSources stores
 * referer and title in fields that fetchAndParse reads later, so it must run before the helpers,
 * and the instance keeps that state between calls.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import com.torsavia.cast.xcast.StringDecoder;
import com.liulishuo.filedownloader.services.CoreService;

import dom.Element;
import dom.HtmlDocument;
import dom.HtmlNode;
import html.DocumentParser;
import http.HttpRequest.RequestBuilder;
import http.HttpResponse;
import adlog.AdLogger;
import app.media.VideoInfo;
import network.HttpClient;
import util.FallbackUrlResolver;
import util.UrlPatterns;
import util.UserAgentProvider;

import java.util.ArrayList;
import java.util.Iterator;

public class RedirectParser extends JsonSourceParser2 {

    /**
     * Written by findSources and read by fetchAndParse; stays null until findSources has run.
     */
    private String referer;
    private String title;

    /**
     * Fetches url with a user-agent header and parses the body with super.findSources, not this
     * override, so there is no recursion back into the link scan. Every result then gets url as
     * its custom title. A failed response or an exception gives an empty list.
     */
    private ArrayList fetchAndParse(Context context, String url) {
        ArrayList arrayList = new ArrayList();
        try {
            String userAgent = UserAgentProvider.getUserAgent(context);
            HttpResponse response = HttpClient.getInstance().newCall(new RequestBuilder().url(url).addHeader(UrlPatterns.getUserAgentHeader(context), userAgent).build()).execute();
            if (response.isSuccessful()) {
                arrayList.addAll(super.findSources(context, this.title, this.referer, response.body().string()));
            }
            // The body is closed whether or not the response succeeded.
            response.body().close();
            for (int i = 0; i < arrayList.size(); i++) {
                ((VideoInfo) arrayList.get(i)).setCustomTitle(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Fetches the embed page and selects elements by one attribute value. For each link that
     * passes CoreService.Z, it fetches and parses that link with fetchAndParse.
     */
    private ArrayList findEmbeddedLinks(Context context, String url) {
        ArrayList arrayList = new ArrayList();
        try {
            HttpResponse response = HttpClient.getInstance().newCall(new RequestBuilder().url(url).build()).execute();
            if (response.isSuccessful()) {
                String body = response.body().string();
                Iterator it = DocumentParser.parse(body).getElementsByAttributeValue(StringDecoder.decode("", ""), StringDecoder.decode("", "")).iterator();
                while (it.hasNext()) {
                    HtmlNode element = (Element) it.next();
                    if (element != null && element.hasAttr(StringDecoder.decode("", ""))) {
                        String link = element.attr(StringDecoder.decode("", ""));
                        // Each passing link replaces the list instead of adding to it. With
                        // passing links A then B, only B's results are returned.
                        if (!TextUtils.isEmpty(link) && CoreService.Z(context, link)) {
                            arrayList = fetchAndParse(context, link);
                        }
                    }
                }
            }
            response.body().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    @Override
    public ArrayList findSources(Context context, String title, String referer, String html) {
        ArrayList arrayList = new ArrayList();
        this.referer = referer;
        try {
            HtmlDocument document = DocumentParser.parse(html);
            // The document's own title is preferred; the passed title is used only when
            // readDocString gives an empty value. The resolver calls below still receive the
            // original title parameter, not this.title.
            String readDocString = readDocString(context, document, StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty(readDocString)) {
                this.title = readDocString;
            } else {
                this.title = title;
            }

            // Links are checked in document order. The first link that matches a pattern returns
            // at once, and if no link matches, the empty list is returned.
            Iterator it = document.getElementsByTag(StringDecoder.decode("", "")).iterator();
            while (it.hasNext()) {
                HtmlNode element = (Element) it.next();
                if (element != null && element.hasAttr(StringDecoder.decode("", ""))) {
                    String link = element.attr(StringDecoder.decode("", ""));
                    // The tests are ordered. A link that matches both the direct pattern and the
                    // source-page pattern is handled as direct, and the embed-host containment
                    // test is only reached for non-direct links.
                    if (!TextUtils.isEmpty(link) && link.matches(UrlPatterns.getDirectLinkPattern(context))) {
                        // resolve fills arrayList in place, so the list returned next holds its
                        // results.
                        FallbackUrlResolver.resolve(context, link, arrayList, referer, title);
                        return arrayList;
                    } else if (!TextUtils.isEmpty(link) && link.contains(UrlPatterns.getEmbedHost(context) + StringDecoder.decode("", ""))) {
                        return findEmbeddedLinks(context, link);
                    } else {
                        if (!TextUtils.isEmpty(link) && link.matches(UrlPatterns.getSourcePagePattern(context))) {
                            return fetchSources(context, title, referer, link);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures are printed and also sent to AdLogger. The list is then returned as it
            // stands.
            e.printStackTrace();
            AdLogger.getInstance().logException(context, e);
        }
        return arrayList;
    }
}
