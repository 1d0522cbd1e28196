/*
 * Reads a player config JSON captured from the page by a DOTALL regex. Keys starting with a digit
 * from 1 to 9 become items, using the key as the resolution and the first array element as the
 * URL. If none qualify, the first element of a source array is expanded through AlternateLinks
 * into playlist items. Any exception returns the items gathered so far.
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

import app.media.PlaylistBuilder;
import app.media.VideoInfo;
import util.AlternateLinks;
import util.MediaItemFactory;

public class ScriptJsonParser extends BaseParser {

    // Parse player config JSON from a script tag in the page HTML.
    public ArrayList parseStreams(Context context, String posterUrl, String pageUrl, String doc) {
        ArrayList results = new ArrayList();
        try {
            // When the HTML title is non-empty it replaces posterUrl, so every item carries the
            // title in that argument.
            String body = org.jsoup.Jsoup.parse(doc).title();
            if (!TextUtils.isEmpty(body)) {
                posterUrl = body;
            }
            Matcher m = Pattern.compile(StringDecoder.decode("", ""), 32).matcher(doc);
            if (m.find()) {
                JSONObject javascript = new JSONObject(m.group(1));
                String title = javascript.optString(StringDecoder.decode("", ""));
                int limitTime = javascript.optInt(StringDecoder.decode("", "")) * 1000;
                Iterator<String> keys = javascript.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // The test is strictly greater than '0', so keys beginning with '0' are
                    // skipped. A digit-led key whose value is not an array throws and ends the
                    // parse, and an empty key makes charAt throw.
                    if (key.charAt(0) > '0' && key.charAt(0) <= '9') {
                        JSONArray jsonArray = javascript.getJSONArray(key);
                        if (jsonArray.length() > 0) {
                            String url = jsonArray.getString(0);
                            // Only the first element of each array is used, and only if it starts
                            // with the required prefix.
                            if (!TextUtils.isEmpty(url) && url.startsWith(StringDecoder.decode("", ""))) {
                                results.add(MediaItemFactory.create(url, pageUrl, posterUrl, VideoInfo.parseResolution(key), limitTime, title));
                            }
                        }
                    }
                }
                if (results.isEmpty()) {
                    // A missing or empty source array throws, and the catch returns the empty
                    // list.
                    JSONArray mainSrc = javascript.getJSONArray(StringDecoder.decode("", ""));
                    String url2 = mainSrc.getString(0);
                    ArrayList tracks = AlternateLinks.fetchLinks(context, 720, url2, results);
                    if (tracks != null) {
                        Iterator it = tracks.iterator();
                        while (it.hasNext()) {
                            PlaylistBuilder tracker = (PlaylistBuilder) it.next();
                            if (tracker.getSegmentCount() > 0) {
                                results.add(MediaItemFactory.create(tracker.getJson(), pageUrl, posterUrl, tracker.getIndex(), limitTime, title));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }
}
