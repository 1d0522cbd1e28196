/*
 * Resolves playable video entries for a page by finding a JSON endpoint and reading stream sources
 * from its response. resolve takes the endpoint from an attribute of the first element matched in
 * the page markup, or else formats an API URL from a numeric id captured from the page URL. It
 * then fetches that endpoint with a user-agent header and a header carrying the page URL, and
 * hands the body to parseJsonLinks, which appends to the same result list. parseJsonLinks reads a
 * duration and a link string first, tries a sources array, and only when that yields nothing walks
 * a nested keyed object and expands each entry through AlternateLinks.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import dom.HtmlDocument;
import dom.HtmlElement;
import html.DocumentParser;
import http.HttpRequest;
import http.HttpResponse;
import app.media.PlaylistBuilder;
import app.media.VideoInfo;
import network.HttpClient;
import util.AlternateLinks;
import util.MediaItemFactory;
import util.UrlPatterns;
import util.UserAgentProvider;

public class JsonLinkParser extends BaseParser {

    /**
     * Always returns a non-null list; it is empty when no endpoint can be found or when the
     * request or parsing fails, because every exception below is caught and printed.
     */
    public ArrayList resolve(Context context, String title, String pageUrl, String pageData) {
        final ArrayList item = new ArrayList();
        String scriptLink = "";
        try {
            HtmlDocument jsDoc = DocumentParser.parse(pageData);
            // get(0) throws when the selector matches nothing; the catch then leaves scriptLink
            // empty so the id-based fallback below runs.
            HtmlElement jsScript = (HtmlElement) jsDoc.select(StringDecoder.decode("", "")).get(0);
            scriptLink = jsScript.attr(StringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(scriptLink)) {
            // build the link from the numeric id found in the page URL
            Pattern pOuter = Pattern.compile(StringDecoder.decode("", ""));
            Matcher mOuter = pOuter.matcher(pageUrl);
            if (mOuter.find()) {
                // This parse sits outside any try block, so a captured id too large for a long
                // throws NumberFormatException out of resolve instead of returning an empty list.
                long id = Long.parseLong(mOuter.group(1));
                // The id is substituted into the format string that UrlPatterns supplies for this
                // context.
                scriptLink = String.format(UrlPatterns.getApiUrlFormat(context), id);
            }
        }
        // Neither the page markup nor the page URL produced an endpoint, so no network request is
        // made.
        if (TextUtils.isEmpty(scriptLink)) {
            return item;
        }

        try {
            HttpRequest.RequestBuilder requestBuilder = new HttpRequest.RequestBuilder();
            requestBuilder.url(scriptLink)
                    .header(StringDecoder.decode("", ""), UserAgentProvider.getUserAgent(context))
                    .header(StringDecoder.decode("", ""), pageUrl);
            // execute() blocks until the response arrives; the status code is not checked, so an
            // error page body still reaches the parser.
            HttpResponse response = HttpClient.getInstance().newCall(requestBuilder.build()).execute();
            // A body that is not a JSON object makes the JSONObject constructor in parseJsonLinks
            // throw, which that method catches, leaving the list unchanged.
            String htmlString = response.getBody().text();
            parseJsonLinks(context, title, pageUrl, htmlString, item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Appends to the caller's list rather than returning one; the duration and link read first are
     * reused for every item built by both later strategies.
     */
    private void parseJsonLinks(Context context, String title, String pageUrl, String htmlString, ArrayList item) {
        try {
            // caption stays empty and serves as the value of link whenever no link key is present
            // or the lookup fails.
            String caption = "";
            JSONObject rootObj = new JSONObject(htmlString);
            String link;
            int duration = 0;
            try {
                JSONObject jsonNode = rootObj.getJSONObject(StringDecoder.decode("", ""));
                // optInt gives 0 when the key is missing; the value is scaled by 1000, so 95
                // becomes 95000.
                duration = jsonNode.optInt(StringDecoder.decode("", "")) * 1000;
                jsonNode = jsonNode.getJSONObject(StringDecoder.decode("", ""));
                String key;
                // The keys are tested in a fixed order and the first one present wins, so the
                // order of these checks sets their priority.
                if (jsonNode.has(StringDecoder.decode("", ""))) {
                    key = StringDecoder.decode("", "");
                    link = jsonNode.getString(key);
                } else if (jsonNode.has(StringDecoder.decode("", ""))) {
                    key = StringDecoder.decode("", "");
                    link = jsonNode.getString(key);
                } else if (jsonNode.has(StringDecoder.decode("", ""))) {
                    key = StringDecoder.decode("", "");
                    link = jsonNode.getString(key);
                } else if (jsonNode.has(StringDecoder.decode("", ""))) {
                    key = StringDecoder.decode("", "");
                    link = jsonNode.getString(key);
                } else {
                    link = caption;
                }
            } catch (Exception e) {
                link = caption;
                e.printStackTrace();
            }
            try {
                JSONArray sourcesArr = rootObj.getJSONObject(StringDecoder.decode("", ""))
                        .getJSONObject(StringDecoder.decode("", ""))
                        .getJSONArray(StringDecoder.decode("", ""));
                for (int i = 0; i < sourcesArr.length(); i++) {
                    JSONObject jsonNode = sourcesArr.getJSONObject(i);
                    String key = StringDecoder.decode("", "");
                    // optString returns an empty string for a missing key, so entries without a
                    // URL are skipped instead of failing the loop.
                    String scriptLink = jsonNode.optString(key);
                    if (!TextUtils.isEmpty(scriptLink)) {
                        // Resolution comes from a label field, with a default label passed to
                        // optString when it is absent.
                        int res = VideoInfo.parseResolution(jsonNode.optString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                        VideoInfo videoInfo = MediaItemFactory.create(scriptLink, pageUrl, title, res, duration, link);
                        item.add(videoInfo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The keyed-object path runs only when the sources array produced no items.
            if (item.size() > 0) {
                return;
            }

            // Any missing level in this four-step path throws JSONException, caught by the outer
            // handler, which leaves the list empty.
            JSONObject jsonNode = rootObj.getJSONObject(StringDecoder.decode("", ""))
                    .getJSONObject(StringDecoder.decode("", ""))
                    .getJSONObject(StringDecoder.decode("", ""))
                    .getJSONObject(StringDecoder.decode("", ""));
            Iterator keys = jsonNode.keys();
            while (keys.hasNext()) {
                String nKey = (String) keys.next();
                final JSONObject sourceObj = jsonNode.getJSONObject(nKey);
                String src = StringDecoder.decode("", "");
                if (sourceObj.has(src)) {
                    // The constant 720 and the current result list go to
                    // AlternateLinks.findAlternates; only builders reporting at least one segment
                    // become items, with the builder's JSON as the URL and its index as the
                    // resolution.
                    ArrayList links = AlternateLinks.findAlternates(context, 720, sourceObj.getString(src), item);
                    if (links != null) {
                        Iterator it = links.iterator();
                        while (it.hasNext()) {
                            PlaylistBuilder playlistBuilder = (PlaylistBuilder) it.next();
                            if (playlistBuilder.getSegmentCount() > 0) {
                                item.add(MediaItemFactory.create(playlistBuilder.getJson(), pageUrl, title, playlistBuilder.getIndex(), duration, link));
                            }
                        }
                    }
                }
                // The walk stops after the first key that leaves at least one item in the list, so
                // later keys are consulted only while the list is still empty.
                if (item.size() > 0) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
