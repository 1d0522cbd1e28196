/*
 * Reads a single stream from a page that embeds a JSON object in its markup. The title comes from
 * the document title or the fallback, the duration from elements of one decoded class, and the
 * video and thumbnail URLs from the object. The result is at most one item, at height 480.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import util.MediaItemFactory;
import app.media.VideoInfo;
import adlog.AdLogger;

public class ScriptJsonParser2 extends BaseParser {

    public ArrayList parseMetaPage(Context context, String fallbackTitle, String url, String pmxUrl) {
        ArrayList videoList = new ArrayList();
        try {
            org.jsoup.nodes.Document doc = org.jsoup.Jsoup.parse(pmxUrl);

            String pageTitle = doc.title();
            String title = !TextUtils.isEmpty(pageTitle) ? pageTitle : fallbackTitle;

            int duration = 0;
            try {
                // Each matching element overwrites duration, so the last parseable one wins. Parts
                // "2" and "05" give 125, stored as 125000 milliseconds. A failure stops the loop
                // and keeps the value reached so far.
                Iterator iterator = doc.getElementsByClass(StringDecoder.decode("", "")).iterator();
                while (iterator.hasNext()) {
                    org.jsoup.nodes.Element node = (org.jsoup.nodes.Element) iterator.next();
                    if (node != null) {
                        String durationStr = node.html();
                        if (!TextUtils.isEmpty(durationStr)) {
                            String[] parts = durationStr.split(StringDecoder.decode("", ""));
                            int minutes = Integer.parseInt(parts[0]);
                            int seconds = Integer.parseInt(parts[1]);
                            duration = minutes * 60 + seconds;
                            duration *= 1000;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            Pattern pattern = Pattern.compile(StringDecoder.decode("", ""), Pattern.DOTALL);
            Matcher matcher = pattern.matcher(pmxUrl);
            // Only the first match is used, and a decoded suffix completes the captured text
            // before it is parsed.
            if (matcher.find()) {
                String jsonStr = matcher.group(1) + StringDecoder.decode("", "");
                JSONObject json = new JSONObject(jsonStr);
                String videoUrl = json.optString(StringDecoder.decode("", ""));
                String thumbnailUrl = json.optString(StringDecoder.decode("", ""));

                // An empty video URL leaves the list empty.
                if (!TextUtils.isEmpty(videoUrl)) {
                    VideoInfo videoInfo = MediaItemFactory.create(videoUrl, url, title, 480, duration, thumbnailUrl);
                    videoList.add(videoInfo);
                }
            }
        } catch (Exception ex) {
            // JSON or parsing failures are logged, and the list is returned without an item.
            ex.printStackTrace();
            AdLogger.getInstance().logException(context, ex);
        }
        return videoList;
    }

}
