/*
 * Turns one page's HTML into at most one VideoInfo. It first reads a value through readDocString,
 * then parses the text of the first node matched by a decoded selector as JSON. From that JSON it
 * builds a 720-quality item, using the stream URL found two objects deep. The JSON value only
 * fills in the result and referer when the page gave none. Any parse or lookup failure is printed
 * and the empty list is returned.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import app.media.VideoInfo;
import util.MediaItemFactory;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Resolves a page's HTML into {@link VideoInfo} items
 */
public class DurationResolver extends BaseParser {

    public ArrayList readVideoString(Context context, String text, String title, String content) {
        ArrayList list = new ArrayList();

        org.jsoup.nodes.Document document = org.jsoup.Jsoup.parse(content);

        // This is read before the JSON block so the page's own value wins; the JSON field is only
        // a fallback when this comes back empty.
        String result = readDocString(context, document, StringDecoder.decode("", ""));

        org.jsoup.nodes.Node element = document.selectFirst(StringDecoder.decode("", ""));
        // A selected element with no children has no script text to parse, so the method returns
        // the empty list untouched.
        if (element != null && element.childNodeSize() > 0) {
            String text2 = element.childNode(0).toString();

            try {
                JSONObject jsonObject = new JSONObject(text2);
                JSONObject sources = jsonObject.getJSONObject(StringDecoder.decode("", ""));
                // Both lookups use getJSONObject, so a missing level throws and ends parsing. The
                // duration read next turns 12.5 into 12500, and a missing value (NaN from
                // optDouble) casts to 0.
                JSONObject stream = sources.getJSONObject(StringDecoder.decode("", ""));
                // the value is given in seconds and stored in milliseconds
                int duration = (int) (jsonObject.optDouble(StringDecoder.decode("", "")) * 1000.0D);

                if (TextUtils.isEmpty(result)) {
                    result = jsonObject.optString(StringDecoder.decode("", ""));
                }

                String referer = jsonObject.optString(StringDecoder.decode("", ""));
                if (TextUtils.isEmpty(referer)) {
                    referer = text;
                }

                // getString throws when the key is absent, which lands in the catch with nothing
                // added; an empty string also skips the item.
                String manifest = stream.getString(StringDecoder.decode("", ""));

                if (!TextUtils.isEmpty(manifest)) {
                    VideoInfo videoInfo = MediaItemFactory.create(manifest, title, referer, 720, duration, result);
                    list.add(videoInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
