/*
 * Pulls a JSON array of sources out of raw HTML with regular expressions. The page title replaces
 * the caption, and a first pattern captures the referer. One of two listing patterns is chosen by
 * whether the HTML contains a decoded marker. Each array entry with a file name becomes a
 * VideoInfo whose quality comes from VideoInfo.parseResolution of its label. Failures are sent to
 * AdLogger as well as printed.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import adlog.AdLogger;
import app.media.VideoInfo;
import util.MediaItemFactory;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class JsonRegexResolver extends BaseParser {

    public ArrayList readVideoString(Context context, String caption, String url, String html) {
        ArrayList list = new ArrayList();

        try {
            String title = org.jsoup.Jsoup.parse(html).title();
            if (!TextUtils.isEmpty(title)) {
                caption = title;
            }

            Matcher matcher = Pattern.compile(StringDecoder.decode("", "")).matcher(html);
            // With no match the referer is left empty rather than failing the whole parse.
            String referer = matcher.find() ? matcher.group(1) : "";

            String listingUrlPattern = html.contains(StringDecoder.decode("", "")) ? StringDecoder.decode("", "") :
                                                StringDecoder.decode("", "");

            Pattern listingPattern = Pattern.compile(listingUrlPattern);
            Matcher listingMatcher = listingPattern.matcher(html);

            if (listingMatcher.find()) {
                // the captured text is an unterminated JSON array, so a closing part is appended
                String listingJson = listingMatcher.group(1) + StringDecoder.decode("", "");

                JSONArray arr = new JSONArray(listingJson);

                for (int i = 0; i < arr.length(); i++) {
                    // Entries without a file name are skipped; turning the label into a number is
                    // left to parseResolution.
                    String fileName = arr.getJSONObject(i).optString(StringDecoder.decode("", ""));
                    if (!TextUtils.isEmpty(fileName)) {
                        String qualityLabel = arr.getJSONObject(i).optString(StringDecoder.decode("", ""));

                        VideoInfo video = MediaItemFactory.create(fileName, url, caption, VideoInfo.parseResolution(qualityLabel), 0, referer);
                        list.add(video);
                    }
                }
            }
        } catch (Exception e) {
            AdLogger.getInstance().logException(context, e);
            e.printStackTrace();
        }
        return list;
    }
}
