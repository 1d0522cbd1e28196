/*
 * Parses a JSON list of entries, storing one URL string per entry in a shared static cache and
 * returning a media item only for the entry at targetIndex. loadSources reads the first element of
 * a top-level array, a source string from it, and its items array. Entries whose integer field
 * equals 2 get their URL from parseFirstSource, and other non-null entries get a fixed
 * placeholder. Callers must set the static cacheKey and targetIndex first, since every instance
 * shares them.
 */
package app.media.scrape;

import android.content.Context;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import util.MediaItemFactory;

public class SourceListParser extends BaseParser {

    // Maps a cache key to the list of source URLs found for each entry
    public static HashMap cache = new HashMap();
    /**
     * This is the key under which loadSources stores its URL list, and a new list overwrites any
     * earlier one for the same key.
     */
    public static String cacheKey;
    /**
     * This indexes the raw items array, so null items still count toward the position.
     */
    public static int targetIndex;

    /**
     * Returns the string field of the first object in a sources array, or null when any step along
     * the way is missing.
     */
    private static String parseFirstSource(JSONObject object) {
        if (object == null) {
            return null;
        }
        String key = StringDecoder.decode("", "");
        // If the first key is absent, a second key is tried instead.
        if (!object.has(StringDecoder.decode("", ""))) {
            key = StringDecoder.decode("", "");
        }
        JSONObject nested = object.optJSONObject(key);
        JSONArray sources;
        // The key may name an object holding the array under another key, or the array itself. A
        // nested object lacking that key yields null with no fallback.
        if (nested != null) {
            if (nested.has(StringDecoder.decode("", ""))) {
                sources = nested.optJSONArray(StringDecoder.decode("", ""));
            } else {
                sources = null;
            }
        } else {
            sources = object.optJSONArray(key);
        }
        if (sources != null && sources.length() > 0) {
            JSONObject first = sources.optJSONObject(0);
            if (first != null) {
                return first.optString(StringDecoder.decode("", ""));
            }
            return null;
        }
        return null;
    }

    public java.util.ArrayList loadSources(Context context, String pageTitle, String pageUrl, String json) {
        ArrayList result = new ArrayList();

        try {
            JSONObject dataObj = new JSONObject(json);
            JSONArray list = dataObj.getJSONArray(StringDecoder.decode("", ""));
            // Only the first element is read. An empty array throws, and the result stays empty.
            dataObj = list.getJSONObject(0);
            String source = dataObj.optString(StringDecoder.decode("", ""));
            JSONArray items = dataObj.getJSONArray(StringDecoder.decode("", ""));
            ArrayList urls = new ArrayList();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item == null) {
                    // Null items add nothing to urls, so urls indexes shift from items indexes
                    // after one.
                    continue;
                }
                if (item.optInt(StringDecoder.decode("", "")) == 2) {
                    String url = parseFirstSource(item);
                    // At most one item is returned, and none if targetIndex is out of range or its
                    // entry fails the check. The URL passed on may be null.
                    if (i == targetIndex) {
                        result.add(MediaItemFactory.createWithSource(url, pageUrl, pageTitle, 0, 0, "", source));
                    }
                    urls.add(url);
                } else {
                    urls.add(StringDecoder.decode("", ""));
                }
            }
            if (cache == null) {
                cache = new HashMap();
            }
            // Nothing is cached if parsing threw earlier.
            cache.put(cacheKey, urls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
