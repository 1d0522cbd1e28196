/*
 * Collects direct video links from page markup. resolve reads a caption attribute from the first
 * matching element and a replacement title from another, then makes one item for each element that
 * carries a non-empty URL attribute, taking the resolution from that URL or defaulting to 480.
 * When no element yields a link, a regex-captured block is wrapped into a JSON object and each key
 * with a given prefix becomes an item whose resolution comes from the rest of the key. Finally
 * each item receives the user agent and, when one exists, the WebView cookie stored for the page
 * URL.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import dom.HtmlElement;
import dom.HtmlNode;
import html.DocumentParser;
import app.media.VideoInfo;
import adlog.AdLogger;
import util.MediaItemFactory;
import util.UserAgentProvider;

public class ScriptLinkParser extends BaseParser {

    /**
     * One try block covers everything, so an exception keeps the items added so far but skips the
     * user-agent and cookie step at the end.
     */
    public ArrayList resolve(Context context, String title, String pageUrl, String pageData) {
        ArrayList arrayList = new ArrayList();
        try {
            String caption = "";
            HtmlElement documentElement = DocumentParser.parse(pageData);
            final HtmlNode element = documentElement.select(StringDecoder.decode("", "")).first();
            if (element != null) {
                caption = element.attr(StringDecoder.decode("", ""));
            }
            final HtmlElement element2 = documentElement.findElements(StringDecoder.decode("", "")).first();
            if (element2 != null) {
                String newTitle = element2.text();
                if (!TextUtils.isEmpty(newTitle)) {
                    // A non-empty element text overrides the caller's title for every item built
                    // afterwards.
                    title = newTitle;
                }
            }
            Iterator it = documentElement.findElements(StringDecoder.decode("", "")).iterator();
            while (it.hasNext()) {
                HtmlNode element3 = (HtmlElement) it.next();
                if (element3 != null) {
                    final String attr = element3.attr(StringDecoder.decode("", ""));
                    if (!TextUtils.isEmpty(attr)) {
                        // Stays 480 when the pattern does not match or throws.
                        int res = 480;
                        try {
                            final Matcher matcher = Pattern.compile(StringDecoder.decode("", "")).matcher(attr);
                            if (matcher.find()) {
                                String resString = matcher.group(1);
                                // Keeps the text after the last separator; when there is no
                                // separator, lastIndexOf gives -1, so start is 0 and the whole
                                // capture is kept.
                                int start = resString.lastIndexOf(StringDecoder.decode("", "")) + 1;
                                resString = resString.substring(start);
                                res = VideoInfo.parseResolution(resString);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AdLogger.getInstance().logException(context, e);
                        }
                        final VideoInfo item = MediaItemFactory.create(attr, pageUrl, title, res, 0, caption);
                        arrayList.add(item);
                    }
                }
            }
            if (arrayList.isEmpty()) {
                Matcher matcher = Pattern.compile(StringDecoder.decode("", ""), 32).matcher(pageData);
                if (matcher.find()) {
                    // The captured text is wrapped with a decoded prefix and suffix to form a JSON
                    // object; if the result is not valid JSON, the constructor throws to the outer
                    // catch.
                    String jsonData = StringDecoder.decode("", "") + matcher.group(1) + StringDecoder.decode("", "");
                    org.json.JSONObject sourceObj = new org.json.JSONObject(jsonData);
                    Iterator<String> it2 = sourceObj.keys();
                    while (it2.hasNext()) {
                        String key = it2.next();
                        if (key.startsWith(StringDecoder.decode("", ""))) {
                            // The label is the key minus its first four characters.
                            String label = key.substring(4);
                            VideoInfo item2 = MediaItemFactory.create(sourceObj.getString(key), pageUrl, title, VideoInfo.parseResolution(label), 0, caption);
                            arrayList.add(item2);
                        }
                    }
                }
            }

            // getCookie may return null when no cookie is stored; TextUtils.isEmpty treats null as
            // empty, so no cookie is set then.
            String cookie = CookieManager.getInstance().getCookie(pageUrl);
            for (int i = 0; i < arrayList.size(); i++) {
                ((VideoInfo) arrayList.get(i)).setUserAgent(UserAgentProvider.getUserAgent(context));
                if (!TextUtils.isEmpty(cookie)) {
                    ((VideoInfo) arrayList.get(i)).setCookie(cookie);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.getInstance().logException(context, e);
        }
        return arrayList;
    }
}
