/*
 * Collects stream items from script blocks in a page, falling back twice. In each tag of one kind,
 * the first data node containing a marker string is matched by a regex; the captured text plus a
 * suffix forms a JSON object whose array entries hold playlists with cover, title, limit and
 * sources. Sources of one type become items unless flagged, in which case their file URL is
 * remembered and later fetched by streamsFromJsonArray as a JSON array. If that still yields
 * nothing, elements with a given class supply a file attribute and use their text as the quality.
 * The fields carry the last playlist's values into both fallbacks.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.media.VideoInfo;
import network.HttpClient;
import util.MediaItemFactory;

public class PlaylistJsonParser extends BaseParser {

    /**
     * Hold the most recent playlist's cover, title and limit; streamsFromJsonArray reads them, so
     * it must run after the script scan.
     */
    private String pageUrl = "";
    private String pageTitle = "";
    private String cover = "";
    private int limitTime = 0;

    private ArrayList streamsFromJsonArray(String urlStr) {
        ArrayList results = new ArrayList();
        try {
            // Plain GET with no extra headers.
            okhttp3.Request requestObj = new okhttp3.Request.Builder().url(urlStr).build();
            okhttp3.Response response = HttpClient.getInstance().newCall(requestObj).execute();
            if (response.isSuccessful()) {
                String doc = response.body().string();
                // A body that isn't a JSON array is caught here and yields an empty list, and the
                // response is still closed below.
                try {
                    JSONArray jsonArray = new JSONArray(doc);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String url = jsonObject.optString(StringDecoder.decode("", ""));
                        if (!TextUtils.isEmpty(url)) {
                            int quality = VideoInfo.parseResolution(jsonObject.optString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                            results.add(MediaItemFactory.create(url, pageUrl, cover, quality, limitTime, pageTitle));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached for both success and failure statuses; only an exception from execute or
            // from reading the body skips the close.
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    // Parse structured JSON containers within the page document.
    public ArrayList parseStreams(Context context, String posterUrl, String pageUrl2, String doc) {
        ArrayList results = new ArrayList();
        this.pageUrl = pageUrl2;
        try {
            org.jsoup.nodes.Element element = org.jsoup.Jsoup.parse(doc);
            Iterator it = element.getElementsByTag(StringDecoder.decode("", "")).iterator();
            // Holds the last flagged source file seen across all scripts, used only if no direct
            // item was found.
            String jsonArrayUrl = "";
            while (it.hasNext()) {
                for (org.jsoup.nodes.DataNode sourceNode : (List<org.jsoup.nodes.DataNode>) ((org.jsoup.nodes.Element) it.next()).dataNodes()) {
                    if (sourceNode.getWholeData().contains(StringDecoder.decode("", ""))) {
                        Matcher m = Pattern.compile(StringDecoder.decode("", "")).matcher(sourceNode.getWholeData());
                        if (m.find()) {
                            // A fixed suffix is appended to the captured group before parsing, so
                            // the regex may stop short of the object's closing text.
                            String doc2 = (m.group(1) + StringDecoder.decode("", ""));
                            JSONArray tag = new JSONObject(doc2).optJSONArray(StringDecoder.decode("", ""));
                            if (tag != null && tag.length() > 0) {
                                for (int i = 0; i < tag.length(); i++) {
                                    // The cast throws if an array element is not an object, which
                                    // aborts the whole parse through the outer catch and returns
                                    // the results built so far.
                                    JSONObject json = (JSONObject) tag.get(i);
                                    JSONObject entry = json.optJSONObject(StringDecoder.decode("", ""));
                                    JSONObject playlist = entry == null ? null : entry.optJSONObject(StringDecoder.decode("", ""));
                                    if (playlist == null) {
                                        continue;
                                    }
                                    // Each playlist overwrites cover, title and limit, so its
                                    // items use its own values, while the fallbacks see only the
                                    // last playlist's values.
                                    this.cover = playlist.optString(StringDecoder.decode("", ""), "");
                                    this.pageTitle = playlist.optString(StringDecoder.decode("", ""), "");
                                    // Seconds converted to milliseconds, e.g. 30 becomes 30000.
                                    this.limitTime = playlist.optInt(StringDecoder.decode("", ""), 0) * 1000;
                                    JSONArray sources = playlist.optJSONArray(StringDecoder.decode("", ""));
                                    for (int j = 0; sources != null && j < sources.length(); j++) {
                                        JSONObject json2 = (JSONObject) sources.get(j);
                                        String file = json2.optString(StringDecoder.decode("", ""), "");
                                        String label = json2.optString(StringDecoder.decode("", ""), "");
                                        String type = json2.optString(StringDecoder.decode("", ""), "");
                                        if (type.equalsIgnoreCase(StringDecoder.decode("", ""))) {
                                            if (!json2.optBoolean(StringDecoder.decode("", ""))) {
                                                int quality = VideoInfo.parseResolution(label);
                                                results.add(MediaItemFactory.create(file, pageUrl2, this.cover, quality, this.limitTime, this.pageTitle));
                                            } else {
                                                jsonArrayUrl = file;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Only the first matching data node of each element is parsed.
                        break;
                    }
                }
            }
            if (results.isEmpty() && !TextUtils.isEmpty(jsonArrayUrl)) {
                // Replaces results with the fetched list rather than appending to it.
                results = streamsFromJsonArray(jsonArrayUrl);
            }
            if (results.isEmpty()) {
                // Final fallback; these items use this.cover, which stays empty when no playlist
                // was seen, because no posterUrl fallback applies here.
                for (org.jsoup.nodes.Element e2 : (Iterable<org.jsoup.nodes.Element>) element.getElementsByClass(StringDecoder.decode("", ""))) {
                    String file2 = e2.attr(StringDecoder.decode("", ""));
                    if (!TextUtils.isEmpty(file2)) {
                        int quality2 = VideoInfo.parseResolution(e2.text());
                        results.add(MediaItemFactory.create(file2, pageUrl2, this.cover, quality2, this.limitTime, this.pageTitle));
                    }
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return results;
    }
}
