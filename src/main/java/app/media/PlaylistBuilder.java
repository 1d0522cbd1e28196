package app.media;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a JSON playlist with an optional key and iv, a prefix and a "ts" segment array.
 */
public class PlaylistBuilder {
    private int index;
    private int total;

    // The variant this playlist was read from: its URL, BANDWIDTH and the height of its RESOLUTION.
    private String url;
    private int bandwidth;
    private int resolution;

    private JSONObject json = new JSONObject();
    private JSONArray evenSegments = new JSONArray();
    private JSONArray oddSegments = new JSONArray();

    public String getJson() {
        return json.toString();
    }

    public String getPrefix() {
        return json.optString("prefix");
    }

    public int getIndex() {
        return index;
    }

    public int getTotal() {
        return total;
    }

    public int getSegmentCount() {
        if ( evenSegments.length() > oddSegments.length() ) {
            return evenSegments.length();
        }
        else {
            return oddSegments.length();
        }
    }

    // The target list depends on whether the total is even or odd.
    public void addSegment(String segment) {
        // Call setTotal before adding segments, because each segment goes to the list chosen by
        // the total at that moment.
        if ( getTotal() % 2 == 0 ) {
            evenSegments.put(segment);
        }
        else {
            oddSegments.put(segment);
        }
    }

    /**
     * Call this after all segments are added, since "ts" is chosen at that point. An empty or null
     * key or iv keeps any earlier value. When the lengths are equal, including both empty, the odd
     * list is stored.
     */
    public void setKeyAndIv(String key, String iv) {
        try {
            if ( !TextUtils.isEmpty(key) ) {
                json.put("key", key);
            }

            if ( !TextUtils.isEmpty(iv) ) {
                json.put("iv", iv);
            }

            // The longer segment list is stored.
            if ( evenSegments.length() > oddSegments.length() ) {
                json.put("ts", evenSegments);
            }
            else {
                json.put("ts", oddSegments);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPrefix(String prefix) {
        try {
            // A null prefix removes the key, and getPrefix then returns "".
            json.put("prefix", prefix);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getBandwidth() {
        return bandwidth;
    }

    public void setBandwidth(int bandwidth) {
        this.bandwidth = bandwidth;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    /** Number of segments read from the variant's media playlist (0: none could be read). */
    public int getSize() {
        return getSegmentCount();
    }

    /** The variant's quality label, its RESOLUTION height as "720p"; "" when the playlist gave none. */
    public String getLabel() {
        return resolution > 0 ? resolution + "p" : "";
    }
}
