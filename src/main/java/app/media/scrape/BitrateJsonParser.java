/*
 * Scans the page text with a regular expression, parses each match's first group as JSON, and
 * turns every non-empty URL in a nested bitrate array into a media item. Any exception ends the
 * scan and returns the items collected so far, so a malformed later match leaves earlier results
 * in place.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import util.MediaItemFactory;

public class BitrateJsonParser extends BaseParser {

    // Extract bitrate qualities from JSON inside script tags.
    public ArrayList parseStreams(Context context, String posterUrl, String pageUrl, String doc) {
        ArrayList results = new ArrayList();
        try {
            Matcher matcher = Pattern.compile(StringDecoder.decode("", "")).matcher(doc);
            while (matcher.find()) {
                JSONObject jsonObject = new JSONObject(matcher.group(1));
                if (jsonObject.has(StringDecoder.decode("", ""))) {
                    JSONObject player = jsonObject.getJSONObject(StringDecoder.decode("", "")).getJSONObject(StringDecoder.decode("", "")).getJSONObject(StringDecoder.decode("", ""));
                    String poster = player.optString(StringDecoder.decode("", ""));
                    // Falls back to the caller's poster when the player object has no non-empty
                    // poster value.
                    String cover = TextUtils.isEmpty(poster) ? posterUrl : poster;
                    JSONObject setup = new JSONObject(player.optString(StringDecoder.decode("", "")));
                    // The setup value is treated as seconds and converted to milliseconds, e.g. 90
                    // becomes 90000; a missing value gives 0.
                    int limitTime = setup.optInt(StringDecoder.decode("", "")) * 1000;
                    String title = setup.optString(StringDecoder.decode("", ""));
                    JSONArray bitrates = setup.getJSONObject(StringDecoder.decode("", "")).getJSONArray(StringDecoder.decode("", ""));
                    // Quality comes from position, not from the JSON: entries with a URL get 360,
                    // 720, 1440 and so on. It doubles only after an item is added, so skipped
                    // empty entries don't use up a step.
                    int quality = 360;
                    for (int i = 0; i < bitrates.length(); i++) {
                        JSONObject bitrate = bitrates.getJSONObject(i);
                        String urlStr = bitrate.optString(StringDecoder.decode("", ""));
                        if (!TextUtils.isEmpty(urlStr)) {
                            results.add(MediaItemFactory.create(urlStr, pageUrl, cover, quality, limitTime, title));
                            quality *= 2;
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
