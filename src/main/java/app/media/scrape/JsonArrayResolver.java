/*
 * Parses a JSON document, not HTML, into VideoInfo items. It makes one item per part entry that
 * has a URL, using the part's quality or 360 when that is zero or missing. It adds one more item
 * from the first track that has a URL. Afterwards every item gets any CookieManager cookie for its
 * data and a caption from UrlPatterns.label. A missing required object or array throws and returns
 * the list as built so far.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import app.media.VideoInfo;
import util.MediaItemFactory;
import util.UrlPatterns;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonArrayResolver extends BaseParser {

    public ArrayList readVideoString(Context context, String text, String title, String content) {
        ArrayList list = new ArrayList();

        try {
            JSONObject root = new JSONObject(content);
            JSONObject data = root.getJSONObject(StringDecoder.decode("", ""));
            JSONObject videoData = data.getJSONObject(StringDecoder.decode("", ""));

            // optInt gives 0 when the key is absent; this one value is passed to every item, the
            // track item included.
            int resolution = videoData.optInt(StringDecoder.decode("", ""));
            JSONArray videoInfo = videoData.getJSONArray(StringDecoder.decode("", ""));

            for (int i = 0; i < videoInfo.length(); i++) {
                JSONObject videoPart = videoInfo.getJSONObject(i);
                JSONObject item = videoPart.getJSONObject(StringDecoder.decode("", ""));
                String url = item.optString(StringDecoder.decode("", ""));
                int quality = item.optInt(StringDecoder.decode("", ""));
                // Example: a quality of 0, a negative number or a missing key becomes 360, while
                // 1080 stays 1080.
                if (quality <= 0) {
                    quality = 360;
                }

                if (!TextUtils.isEmpty(url)) {
                    VideoInfo videoItem = MediaItemFactory.create(url, title, "", quality, resolution, "");
                    list.add(videoItem);
                }
            }

            // getJSONArray throws if the tracks array is absent, so the part items are returned
            // without cookies or captions.
            JSONArray tracks = videoData.getJSONArray(StringDecoder.decode("", ""));

            // only the first track with a url is added
            for (int j = 0; j < tracks.length(); j++) {
                JSONObject trackItem = tracks.getJSONObject(j);
                String trackUrl = trackItem.optString(StringDecoder.decode("", ""));
                if (!TextUtils.isEmpty(trackUrl)) {
                    VideoInfo trackVideo = MediaItemFactory.create(trackUrl, title, "", 10, resolution, "");
                    // The track item is created with quality 10, then its resolution is set to 4
                    // and its format replaced.
                    trackVideo.setResolution(4);
                    trackVideo.setFormat(StringDecoder.decode("", ""));
                    list.add(trackVideo);
                    break;
                }
            }

            for (int k = 0; k < list.size(); k++) {
                String cookie = CookieManager.getInstance().getCookie(((VideoInfo) list.get(k)).getData());
                if (!TextUtils.isEmpty(cookie)) {
                    ((VideoInfo) list.get(k)).setCookie(cookie);
                }

                ((VideoInfo) list.get(k)).setCaption(UrlPatterns.label(context));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
}
