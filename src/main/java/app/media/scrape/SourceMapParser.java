/*
 * Parses a JSON document of tracks. Every source entry whose numeric field equals 2 records a
 * key-to-URL pair in the shared static cache, and entries whose key occurs inside srcUrl also
 * become items with that URL and the track's poster. pickVideoUrl chooses the first source URL
 * from either a nested object or a direct array.
 */
package app.media.scrape;

import android.content.Context;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import util.MediaItemFactory;

public class SourceMapParser extends BaseParser {

    /**
     * Shared across all instances; entries are only added here, and a repeated key replaces the
     * earlier value, which may be null.
     */
    public static HashMap<String, String> cache = new HashMap<>();

    /**
     * Uses the first key if present, otherwise a second one. If that key holds an object, the
     * array is read from a field inside it, or is null if that field is absent; otherwise the key
     * is read directly as an array. Only the first element counts, and a missing URL field gives
     * an empty string from optString.
     */
    private static String pickVideoUrl(JSONObject jsonSources) {
        String videoUrl = null;
        if (jsonSources == null) {
            return null;
        }
        String jsonKey = StringDecoder.decode("", "");
        if (!jsonSources.has(StringDecoder.decode("", ""))) {
            jsonKey = StringDecoder.decode("", "");
        }
        JSONObject jsonSource = jsonSources.optJSONObject(jsonKey);
        JSONArray sources = jsonSource != null ? (jsonSource.has(StringDecoder.decode("", "")) ? jsonSource.optJSONArray(StringDecoder.decode("", "")) : null) : jsonSources.optJSONArray(jsonKey);
        if (sources != null && sources.length() > 0) {
            JSONObject jsonObject = sources.optJSONObject(0);
            videoUrl = jsonObject != null ? jsonObject.optString(StringDecoder.decode("", "")) : null;
        }
        return videoUrl;
    }

    public ArrayList parseTrackList(Context context, String downloadUrl, String srcUrl, String doc) {
        ArrayList trackList = new ArrayList();
        try {
            // A missing tracks array throws at once; a missing source list in a later track stops
            // the loop but keeps the items already built.
            JSONArray tracks = new JSONObject(doc).getJSONArray(StringDecoder.decode("", ""));
            for (int i = 0; i < tracks.length(); i++) {
                JSONObject jsonTrack = tracks.getJSONObject(i);
                String posterUrl = jsonTrack.optString(StringDecoder.decode("", ""));
                JSONArray sourceList = jsonTrack.getJSONArray(StringDecoder.decode("", ""));
                for (int j = 0; j < sourceList.length(); j++) {
                    JSONObject entry = sourceList.optJSONObject(j);
                    // optInt returns 0 for a missing field, so entries without it are skipped.
                    if (entry != null && entry.optInt(StringDecoder.decode("", "")) == 2) {
                        String key = entry.optString(StringDecoder.decode("", ""));
                        String jsonTarget = pickVideoUrl(entry);
                        if (cache == null) {
                            cache = new HashMap<>();
                        }
                        // The entry is cached whether or not it matches srcUrl, and a null URL
                        // from pickVideoUrl is stored as it is.
                        cache.put(key, jsonTarget);
                        // This is a substring test on srcUrl, not an equality check.
                        if (srcUrl.contains(key)) {
                            trackList.add(MediaItemFactory.create(jsonTarget, srcUrl, posterUrl, 0, 0, ""));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trackList;
    }
}
