/*
 * parseSources reads an id and a second value from the page JSON along one of two key paths,
 * depending on a referer substring. It appends them to UrlPatterns.getBaseUrl with a decoded
 * separator and hands the result to fetchJsonSources. That method downloads the URL with the
 * shared HttpClient and may override the title and set mediaTitle from a metadata object. It then
 * builds one media item per entry of a nested array. seekMs and mediaTitle are instance fields
 * written during the fetch, so their values carry over to later calls on the same instance.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.media.VideoInfo;
import okhttp3.Response;
import okhttp3.Request;
import util.MediaItemFactory;
import util.UrlPatterns;
import network.HttpClient;
import adlog.AdLogger;

public class JsonObjectSource extends BaseParser {
    /**
     * Rewritten for every array entry; after a call it holds the last entry's value.
     */
    private int seekMs = 0;
    /**
     * Keeps its previous value when the metadata lacks the nested title. It is passed as the last
     * argument of MediaItemFactory.create, where the other parsers pass a thumbnail.
     */
    private String mediaTitle = "";

    private ArrayList fetchJsonSources(Context context, String title, String referer, String jsonUrl) {
        ArrayList mediaItems = new ArrayList();
        try {
            Request request = new Request.Builder()
                    .url(jsonUrl)
                    .build();
            Response response = HttpClient.getInstance().newCall(request).execute();
            // A non-success status closes the response and yields an empty list, not an exception.
            if (!response.isSuccessful()) {
                response.close();
                return mediaItems;
            }

            String jsonText = response.body().string();
            JSONObject result = new JSONObject(jsonText);
            if (result.has(StringDecoder.decode("",""))) {
                JSONObject metadata = result.getJSONObject(StringDecoder.decode("",""));
                String posterUrl = metadata.optString(StringDecoder.decode("",""));
                if (!TextUtils.isEmpty(posterUrl)) {
                    // A non-empty value here replaces the title for every item this call builds.
                    title = posterUrl;
                }
                if (metadata.has(StringDecoder.decode("",""))) {
                    String physicalTitle = metadata.getJSONObject(StringDecoder.decode("","")).optString(StringDecoder.decode("",""));
                    if (!TextUtils.isEmpty(physicalTitle)) {
                        mediaTitle = physicalTitle;
                    }
                }
            }
            // Unlike the optional metadata above, this path is required: a missing object or array
            // throws and returns an empty list.
            JSONArray data = result.getJSONObject(StringDecoder.decode("","")).getJSONArray(StringDecoder.decode("",""));

            for (int i = 0; i < data.length(); ++i) {
                JSONObject item = data.getJSONObject(i);
                String url = item.optString(StringDecoder.decode("",""));
                // The cast binds before the multiplication, so 2.7 seconds becomes 2 and then
                // 2000. A missing key gives NaN, which casts to 0.
                seekMs = (int)item.optDouble(StringDecoder.decode("","")) * 1000;
                // The quality stays 480 unless the entry carries the nested quality object.
                int quality = 480;
                if (item.has(StringDecoder.decode("",""))) {
                    quality = VideoInfo.parseResolution(item
                            .optJSONObject(StringDecoder.decode("",""))
                            .optString(StringDecoder.decode("",""))
                    );
                }

                // Entries without a URL are skipped but still overwrite seekMs.
                if (!TextUtils.isEmpty(url)) {
                    mediaItems.add(MediaItemFactory.create(url, referer, title, quality, seekMs, mediaTitle));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mediaItems;
    }

    @Override
    public ArrayList parseSources(Context context, String title, String referer, String htmlText) {
        ArrayList mediaItems = new ArrayList();

        try {
            String id;
            String sc;

            // The referer decides which of two JSON layouts the page uses: one nests the values
            // two objects deep, the other one deep.
            if (referer.contains(StringDecoder.decode("",""))) {
                JSONObject result = new JSONObject(htmlText).getJSONObject(StringDecoder.decode("",""))
                        .getJSONObject(StringDecoder.decode("",""));
                id = result.optString(StringDecoder.decode("",""));
                sc = result.optString(StringDecoder.decode("",""));
            } else {
                JSONObject current = new JSONObject(htmlText).getJSONObject(StringDecoder.decode("",""));
                id = current.optString(StringDecoder.decode("",""));
                sc = current.optString(StringDecoder.decode("",""));
            }

            // optString yields empty strings for missing keys, so a request is still made with the
            // empty parts in the URL.
            mediaItems = fetchJsonSources(context, title, referer, UrlPatterns.getBaseUrl(context) + id + StringDecoder.decode("","") + sc);

        } catch (Exception ex) {
            ex.printStackTrace();
            // Only page-parsing errors reach AdLogger; fetchJsonSources catches its own errors and
            // just prints them.
            AdLogger.getInstance().logException(context,ex);
        }

        return mediaItems;
    }
}
