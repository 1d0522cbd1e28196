/*
 * Builds one request from a page: the first element of a given class supplies an attribute whose
 * reversed value forms the query URL and whose plain value forms the second header, both under
 * UrlPatterns.baseUrl. A caption fragment is also cut from a meta element. runRequest fetches the
 * URL, pulls a playlist link from the body by regex, and expands it through AlternateLinks,
 * passing the final URL after redirects. extractStreams sets directLink and pageLink before
 * runRequest reads them.
 */
package app.media.scrape;

import android.content.Context;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.media.PlaylistBuilder;
import app.media.VideoInfo;
import network.HttpClient;
import util.AlternateLinks;
import util.MediaItemFactory;
import util.UrlPatterns;
import util.UserAgentProvider;

public class ScriptStreamLoader {

    private String directLink;
    private String pageLink;

    private void runRequest(Context context, String url, String referer, ArrayList videoList, String defaultCaption) {
        try {
            String ua = UserAgentProvider.userAgent(context);
            okhttp3.Request queryRequest = new okhttp3.Request.Builder().url(url).addHeader(StringDecoder.decode("", ""), ua).addHeader(StringDecoder.decode("", ""), referer).build();
            okhttp3.Response queryResponse = HttpClient.getInstance().newCall(queryRequest).execute();
            // The response's request URL is the last URL fetched after okhttp follows redirects;
            // it is passed on and stored as each item's custom title.
            String realLink = queryResponse.request().url().toString();
            if (queryResponse.isSuccessful()) {
                String jsonStr = queryResponse.body().string();
                Matcher matcher = Pattern.compile(StringDecoder.decode("", "")).matcher(jsonStr);
                if (matcher.find()) {
                    ArrayList jsonList = AlternateLinks.fetchLinksWithReferer(context, 720, matcher.group(1), new ArrayList(), realLink, ua, true);
                    if (jsonList != null) {
                        Iterator it = jsonList.iterator();
                        while (it.hasNext()) {
                            PlaylistBuilder json = (PlaylistBuilder) it.next();
                            if (json.getSegmentCount() > 0) {
                                // Compared with the other create calls, directLink fills the slot
                                // used there for the page URL and pageLink the slot used for the
                                // cover; the limit is 0.
                                VideoInfo videoInfo = MediaItemFactory.create(json.getJson(), directLink, pageLink, json.getIndex(), 0, defaultCaption);
                                videoInfo.setCustomTitle(realLink);
                                videoInfo.setUserAgent(ua);
                                videoList.add(videoInfo);
                            }
                        }
                    }
                }
            }
            // Reached only when nothing above throws.
            queryResponse.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList extractStreams(Context context, String pageLink2, String directLink2, String doc) {
        this.directLink = directLink2;
        this.pageLink = pageLink2;
        ArrayList videoList = new ArrayList();
        String defaultCaption = "";
        org.jsoup.nodes.Element element = org.jsoup.Jsoup.parse(doc);
        try {
            // Caption extraction is optional: any failure here leaves defaultCaption empty and
            // processing continues.
            org.jsoup.nodes.Node meta = element.selectFirst(StringDecoder.decode("", ""));
            if (meta != null && meta.hasAttr(StringDecoder.decode("", ""))) {
                String content = meta.attr(StringDecoder.decode("", ""));
                int outIndex = content.indexOf(StringDecoder.decode("", ""));
                // 41 is the code of ')'. The caption runs from the marker's index up to, but not
                // including, the next ')': a marker at index 4 and ')' at 10 give characters 4 to
                // 9. A missing marker gives -1, and substring then throws into the catch.
                defaultCaption = content.substring(outIndex, content.indexOf(41, outIndex));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        org.jsoup.select.Elements scripts = element.getElementsByClass(StringDecoder.decode("", ""));
        if (scripts != null && scripts.size() > 0) {
            String scriptStr = ((org.jsoup.nodes.Element) scripts.get(0)).attr(StringDecoder.decode("", ""));
            // The reversed copy builds the query URL, while the unreversed scriptStr goes into the
            // second header URL.
            StringBuilder reversed = new StringBuilder(scriptStr);
            reversed.reverse();
            runRequest(context, UrlPatterns.baseUrl(context) + StringDecoder.decode("", "") + reversed, UrlPatterns.baseUrl(context) + StringDecoder.decode("", "") + scriptStr, videoList, defaultCaption);
        }
        return videoList;
    }
}
