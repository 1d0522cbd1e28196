/*
 * Reads video sources from the attributes of the first element matched by a decoded selector. One
 * attribute gives a duration in seconds. Another holds a JSON object whose keys are resolution
 * labels and whose values are source URLs. Each non-empty pair becomes an entry carrying the
 * document's title and subtitle. Errors are printed and reported to AdLogger, and whatever was
 * collected is returned.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import dom.HtmlDocument;
import dom.HtmlElement;
import adlog.AdLogger;
import app.media.VideoInfo;
import html.DocumentParser;
import util.MediaItemFactory;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class JsonSourceParser4 extends BaseParser {
    @Override
    public ArrayList<VideoInfo> parseSources(Context context, String pageTitle, String referer, String html) {
        ArrayList<VideoInfo> results = new ArrayList<>();
        try {
            HtmlDocument document = DocumentParser.parse(html);
            String docTitle = readDocString(context, document, StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty(docTitle)) {
                pageTitle = docTitle;
            }
            String subtitle = readDocString(context, document, StringDecoder.decode("", ""));
            AbstractList<HtmlElement> elements = document.findElements(StringDecoder.decode("", ""));
            int duration = 0;
            // get(0) throws when the selector finds no element, and the outer catch then returns
            // an empty list.
            Map<String, String> attributes = elements.get(0).attributeMap();
            if (attributes.containsKey(StringDecoder.decode("", ""))) {
                try {
                    // Converts seconds to milliseconds, so "120" gives 120000. A bad number keeps
                    // duration at 0, and the JSON step still runs.
                    duration = Integer.parseInt(attributes.get(StringDecoder.decode("", ""))) * 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (attributes.containsKey(StringDecoder.decode("", ""))) {
                String jsonString = attributes.get(StringDecoder.decode("", ""));
                JSONObject jsonObject = new JSONObject(jsonString);
                // Entries follow the order of JSONObject.keys(), and no sorting by resolution
                // happens here.
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // An empty key is skipped before parseResolution is called on it.
                    if (!TextUtils.isEmpty(key)) {
                        int resolution = VideoInfo.parseResolution(key);
                        String sourceUrl = jsonObject.optString(key);
                        // Keys whose value is empty are skipped.
                        if (!TextUtils.isEmpty(sourceUrl)) {
                            VideoInfo videoInfo = MediaItemFactory.create(sourceUrl, referer, pageTitle, resolution, duration, subtitle);
                            results.add(videoInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.getInstance().logException(context, e);
        }
        return results;
    }
}
