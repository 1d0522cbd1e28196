/*
 * Scrapes a page's HTML for one link, fetches that link, and turns regex matches in the response
 * into VideoInfo items. scrapePage stores the page URL as refererUrl and the document title (or
 * the given default) as pageTitle, then scans elements of one tag and passes the first qualifying
 * link to fetchMediaItems, returning its list. fetchMediaItems requests the URL with a user agent
 * and the stored referer, takes a label from one pattern and builds one item per match of a second
 * pattern. Both fields are shared state, so scrapePage must set them before fetchMediaItems runs.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.FallbackUrlResolver;
import util.MediaItemFactory;
import util.UserAgentProvider;
import network.HttpClient;
import okhttp3.Response;
import okhttp3.Request;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.Jsoup;
import adlog.AdLogger;
import app.media.VideoInfo;

public class HtmlSourceScraper extends BaseParser {

    private String refererUrl;
    private String pageTitle;

    private ArrayList fetchMediaItems(Context context, String url) {
        ArrayList result = new ArrayList();
        try {
            // Two headers are sent: one carries the user agent string and the other carries
            // refererUrl as set by scrapePage.
            Response response = HttpClient.getClient().newCall(new Request.Builder().url(url).addHeader(StringDecoder.decode("", ""), UserAgentProvider.getUserAgent(context)).addHeader(StringDecoder.decode("", ""), this.refererUrl).build()).execute();
            if (response.isSuccessful()) {
                String body = response.body().string();
                Matcher matcher = Pattern.compile(StringDecoder.decode("", "")).matcher(body);
                String label = "";
                // Only the first match becomes the label. With no match, every item gets an empty
                // label.
                if (matcher.find()) {
                    label = FallbackUrlResolver.resolve(matcher.group(1));
                }
                Matcher matcher2 = Pattern.compile(StringDecoder.decode("", "")).matcher(body);
                // Each match yields one item. Group 1 is the media URL and group 2 is the text
                // used to pick the resolution.
                while (matcher2.find()) {
                    String mediaUrl = FallbackUrlResolver.resolve(matcher2.group(1));
                    String group = matcher2.group(2);
                    // Resolution: fixed 2160 for one marker, parsed from the text for another, else 240
                    int i = 240;
                    if (group.contains(StringDecoder.decode("", ""))) {
                        i = 2160;
                    } else if (group.contains(StringDecoder.decode("", ""))) {
                        // Only the text before the marker's first occurrence is parsed. For text
                        // "X" followed by the marker, parseResolution gets "X".
                        i = VideoInfo.parseResolution(group.substring(0, group.indexOf(StringDecoder.decode("", ""))));
                    }
                    VideoInfo videoInfo = MediaItemFactory.create(mediaUrl, this.refererUrl, this.pageTitle, i, 0, label);
                    // Each item's custom title is the fetched URL, not the page title.
                    videoInfo.setCustomTitle(url);
                    result.add(videoInfo);
                }
            }
            response.close();
        } catch (Exception e) {
            // Any failure is printed, and the items added before it are still returned.
            e.printStackTrace();
        }
        return result;
    }

    public ArrayList scrapePage(Context context, String defaultTitle, String pageUrl, String html) {
        ArrayList list = new ArrayList();
        // This must be set before fetchMediaItems, which sends it as a header and stores it in
        // every item.
        this.refererUrl = pageUrl;
        try {
            Document document = Jsoup.parse(html);
            String title = document.title();
            // An empty or missing title falls back to defaultTitle.
            if (!TextUtils.isEmpty(title)) {
                this.pageTitle = title;
            } else {
                this.pageTitle = defaultTitle;
            }
            Iterator it = document.getElementsByTag(StringDecoder.decode("", "")).iterator();
            while (it.hasNext()) {
                Node element = (Element) it.next();
                if (element != null && element.hasAttr(StringDecoder.decode("", ""))) {
                    String link = element.attr(StringDecoder.decode("", ""));
                    if (!TextUtils.isEmpty(link) && link.contains(StringDecoder.decode("", ""))) {
                        // Only the first qualifying element is used, and later ones are never
                        // examined.
                        return fetchMediaItems(context, FallbackUrlResolver.resolve(link));
                    }
                }
            }
            // No element qualified, so the result is an empty list.
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike fetchMediaItems, failures here are also reported to AdLogger.
            AdLogger.getInstance().logException(context, e);
            return list;
        }
    }
}
