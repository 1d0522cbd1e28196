/*
 * Turns a fetched page body into playable stream entries, trying several sources in turn.
 * parseApiResults first reads a quality limit, a title and a cover from the parsed document, then
 * walks a JSON array embedded in the body, where each entry either becomes an item or supplies an
 * API URL. If nothing was found, it derives an API URL from the page URL. fetchJsonSources
 * requests that URL and either adds direct streams or records a playlist URL, which
 * parseApiResults then expands into variants. The fields carry state between the two methods, so
 * fetchJsonSources relies on parseApiResults having set title, coverUrl, quality and pageUrl
 * first.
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
import org.json.JSONException;
import org.json.JSONObject;

import util.AlternateLinks;
import util.MediaItemFactory;
import app.media.PlaylistBuilder;
import app.media.VideoInfo;
import network.HttpClient;

public class ApiResultParser extends BaseParser {

    private String title;
    private String coverUrl;
    private int quality;
    private String pageUrl;
    private String playlistUrl;

    public ApiResultParser() {
        title = "";
        coverUrl = "";
        quality = 0;
        pageUrl = "";
        playlistUrl = "";
    }

    /**
     * pmxUrl holds the page markup itself, since it is both parsed by Jsoup and matched by a
     * regex. url is the page address, used as the page argument and as the base for relative
     * links. The returned list may be empty, and error may then describe why.
     */
    public ArrayList parseApiResults(Context context, String repcoverUrl, String url, String pmxUrl) {
        ArrayList list = new ArrayList();
        pageUrl = url;
        try {
            org.jsoup.nodes.Document doc = org.jsoup.Jsoup.parse(pmxUrl);
            // If any of these reads throws, the remaining fields keep their constructor or earlier
            // values, and parsing continues with the embedded array.
            quality = lookupLimit(context, readDocString(context, doc, StringDecoder.decode("", "")));
            title = readDocString(context, doc, StringDecoder.decode("", ""));
            coverUrl = readDocString(context, doc, StringDecoder.decode("", ""));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The cover found in the page replaces the caller's cover only when it is non-empty.
        if (!TextUtils.isEmpty(coverUrl)) {
            repcoverUrl = coverUrl;
        }
        // Holds the API URL to request later. It stays empty unless a flagged entry or the
        // page-URL fallback below sets it.
        String senderchroresp = "";
        // DOTALL lets the captured array span line breaks. Only the first match is used.
        Matcher dataMatcher = Pattern.compile(StringDecoder.decode("", ""), Pattern.DOTALL).matcher(pmxUrl);
        if (dataMatcher.find()) {
            String sourceText = dataMatcher.group(1);
            try {
                JSONArray sources = new JSONArray(sourceText);
                for (int i = 0; i < sources.length(); i++) {
                    JSONObject item = sources.getJSONObject(i);
                    String sourceType = item.optString(StringDecoder.decode("", ""), "");
                    // Entries of either of the two decoded types are skipped before their URL is
                    // read.
                    if (sourceType.equals(StringDecoder.decode("", "")) || sourceType.equals(StringDecoder.decode("", ""))) {
                        continue;
                    }
                    String mediaUrl = item.optString(StringDecoder.decode("", ""));
                    if (TextUtils.isEmpty(mediaUrl)) {
                        continue;
                    }
                    // A flagged entry is not added as a stream. Its URL becomes the API URL, kept
                    // as is when it starts with the decoded prefix and otherwise appended to
                    // MediaItemFactory.getBaseUrl(url). A later flagged entry overwrites an
                    // earlier one.
                    if (item.optBoolean(StringDecoder.decode("", ""))) {
                        if (mediaUrl.startsWith(StringDecoder.decode("", ""))) {
                            senderchroresp = mediaUrl;
                        } else {
                            senderchroresp = MediaItemFactory.getBaseUrl(url) + mediaUrl;
                        }
                    } else {
                        int resolution = VideoInfo.parseResolution(item.optString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                        VideoInfo info = MediaItemFactory.create(mediaUrl, url, repcoverUrl, resolution, quality, title);
                        list.add(info);
                    }
                }
            } catch (JSONException e) {
                // A malformed array or entry stops the loop, but items added before it stay in the
                // list.
                e.printStackTrace();
            }
        }

        // Runs only when the array gave neither streams nor an API URL. It places the first
        // capture group of a pattern applied to the page URL between a decoded prefix and suffix,
        // after the base URL.
        if (list.isEmpty() && TextUtils.isEmpty(senderchroresp)) {
            try {
                Pattern pattern = Pattern.compile(StringDecoder.decode("", ""));
                Matcher matcher = pattern.matcher(url);
                if (matcher.find()) {
                    String functionName = matcher.group(1);
                    String baseUrl = MediaItemFactory.getBaseUrl(url);
                    String finalUrl = baseUrl + StringDecoder.decode("", "") + functionName + StringDecoder.decode("", "");
                    senderchroresp = finalUrl;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Reached only when both the array and the fallback failed, so the fetch below is skipped.
        if (list.isEmpty() && TextUtils.isEmpty(senderchroresp)) {
            error = StringDecoder.decode("", "");
        }

        // The network request happens only when the embedded array produced no streams, so a page
        // with inline sources never triggers it.
        if (list.isEmpty() && !TextUtils.isEmpty(senderchroresp)) {
            fetchJsonSources(senderchroresp, list);
        }

        // Within this class, playlistUrl is assigned only by fetchJsonSources. Each variant with
        // at least one segment becomes an item: the builder's JSON is the media argument and its
        // index is the resolution argument.
        if (list.isEmpty() && !TextUtils.isEmpty(playlistUrl)) {
            ArrayList playlists = AlternateLinks.parseVariants(context, 720, playlistUrl, list);
            if (playlists != null) {
                Iterator iterator = playlists.iterator();

                while (iterator.hasNext()) {
                    PlaylistBuilder playlist = (PlaylistBuilder) iterator.next();
                    if (playlist.getSegmentCount() > 0) {
                        VideoInfo info = MediaItemFactory.create(playlist.getJson(), url, repcoverUrl, playlist.getIndex(), quality, title);
                        list.add(info);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Blocks the calling thread on a synchronous OkHttp call. It reads the fields set by
     * parseApiResults and, on failure, writes error instead of throwing.
     */
    private void fetchJsonSources(String apiUrl, ArrayList list) {
        try {
            okhttp3.Request request = new okhttp3.Request.Builder().url(apiUrl).build();
            okhttp3.Response response = HttpClient.getInstance().newCall(request).execute();
            if (response.isSuccessful()) {
                String json = response.body().string();

                // The body must be a JSON array at top level. Anything else throws and is handled
                // by the catch below.
                JSONArray sources = new JSONArray(json);
                for (int i = 0; i < sources.length(); i++) {
                    JSONObject source = sources.getJSONObject(i);
                    String url = source.optString(StringDecoder.decode("", ""));

                    if (!TextUtils.isEmpty(url)) {
                        String type = source.optString(StringDecoder.decode("", ""));
                        // Entries of the first decoded type become items directly. Entries of the
                        // second type only record their URL as playlistUrl, and only when their
                        // segment key holds a JSONArray; the last such entry wins.
                        if (TextUtils.equals(type, StringDecoder.decode("", ""))) {
                            int resolution = VideoInfo.parseResolution(source.optString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                            VideoInfo info = MediaItemFactory.create(url, pageUrl, coverUrl, resolution, quality, title);
                            // A missing or non-positive duration leaves the item's own value
                            // untouched.
                            long duration = source.optLong(StringDecoder.decode("", ""), 0);
                            if (duration > 0) {
                                info.setDuration(duration);
                            }
                            list.add(info);
                        } else if (TextUtils.equals(type, StringDecoder.decode("", ""))) {
                            Object segments = source.opt(StringDecoder.decode("", ""));
                            if (segments instanceof JSONArray) {
                                playlistUrl = url;
                            }
                        }
                    }
                }
            } else {
                // The HTTP status is appended to a decoded prefix, so a 404 response ends the
                // message with 404.
                String message = StringDecoder.decode("", "") + response.code();
                error = message;
                response.close();
            }
        } catch (Exception ex) {
            // Any failure, network or JSON, sets error to the exception text. Items added before
            // the failure stay in the list.
            ex.printStackTrace();
            error = ex.toString();
        }

    }


}
