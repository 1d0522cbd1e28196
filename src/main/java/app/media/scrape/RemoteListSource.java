/*
 * Reads a poster, a start offset and a list path from an HTML page. It rebuilds the list URL from
 * the last segment of that path and the referer's directory, applies a decoded replacement, and
 * downloads the list. Every array entry whose kind equals a decoded value becomes a media item
 * with quality parsed from its label. The caller's title is used unchanged.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import app.media.VideoInfo;
import okhttp3.Response;
import okhttp3.Request;
import util.MediaItemFactory;
import network.HttpClient;

public class RemoteListSource extends BaseParser {
    @Override
    public ArrayList parseSources(Context context, String title, String referer, String htmlText) {
        ArrayList mediaItems = new ArrayList();
        try {
            Document document = Jsoup.parse(htmlText);
            String posterUrl = readDocString(context, document, StringDecoder.decode("",""));
            int seekMs = 0;
            String seekStr = readDocString(context, document, StringDecoder.decode("",""));
            if (!TextUtils.isEmpty(seekStr)) {
                try {
                    // Seconds to milliseconds; "30" becomes 30000. A bad value leaves 0.
                    seekMs = Integer.parseInt(seekStr) * 1000;
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

            String listUrl = readDocString(context, document, StringDecoder.decode("",""));
            // Keeps the leading slash: "a/b/list" gives "/list". A value without a slash makes
            // substring(-1) throw, and a missing value throws too, so the result is an empty list.
            listUrl = listUrl.substring(listUrl.lastIndexOf('/'));
            // Swaps the referer's last segment for the page's, so "h/p/page" with "/list" becomes
            // "h/p/list".
            listUrl = referer.substring(0, referer.lastIndexOf('/')) + listUrl;

            // replace changes every occurrence and runs after joining, so it can also alter text
            // that came from the referer.
            listUrl = listUrl.replace(StringDecoder.decode("",""), StringDecoder.decode("",""));

            Request request = new Request.Builder()
                    .url(listUrl)
                    .build();
            Response response = HttpClient.getInstance().newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                return mediaItems;
            }

            String json = response.body().string();
            JSONObject root = new JSONObject(json);
            JSONArray files = root.getJSONArray(StringDecoder.decode("",""));
            int i = 0;

            JSONObject item;
            for (int total = files.length(); i < total; ++i) {
                item = files.getJSONObject(i);
                String kind = item.optString(StringDecoder.decode("",""));
                // TextUtils.equals accepts an empty kind without throwing. Entries of any other
                // kind are skipped.
                if (!TextUtils.equals(StringDecoder.decode("",""), kind)) {
                    continue;
                }
                String mediaUrl = item.optString(StringDecoder.decode("",""));
                String label = item.optString(StringDecoder.decode("",""));
                int quality = VideoInfo.parseResolution(label);
                mediaItems.add(MediaItemFactory.create(mediaUrl, referer, title, quality, seekMs, posterUrl));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return mediaItems;
    }
}
