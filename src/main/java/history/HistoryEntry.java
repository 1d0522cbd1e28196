package history;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One visited page: its URL and title, when it was last visited, whether it is still shown on the
 * browser home, whether it is pinned, and whether a free user may open it (visible).
 */
public class HistoryEntry implements Serializable {
    private long id = -1;
    private String url;
    private String title;
    private long timestamp;
    private boolean shown = true;
    private boolean pinned;
    /** Cleared for the hideable last entry when remote config hides it from free users. */
    private boolean visible = true;

    public HistoryEntry() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /** Whether the entry is still shown on the browser home (cleared there by "remove history"). */
    public boolean isDisplayable() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    /** A pinned entry always stays open; any other may be hidden behind the premium gate. */
    public boolean isHideable() {
        return !pinned;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** A hidden entry opens the premium screen instead of its page. */
    public boolean isProOnly() {
        return !visible;
    }

    public boolean isLocked() {
        return !visible;
    }

    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("id", id);
            o.put("url", url);
            o.put("title", title);
            o.put("timestamp", timestamp);
            o.put("shown", shown);
            o.put("pinned", pinned);
            o.put("visible", visible);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }

    public static HistoryEntry fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        HistoryEntry entry = new HistoryEntry();
        entry.id = o.optLong("id", -1);
        entry.url = o.optString("url", null);
        entry.title = o.optString("title", null);
        entry.timestamp = o.optLong("timestamp", 0);
        entry.shown = o.optBoolean("shown", true);
        entry.pinned = o.optBoolean("pinned", false);
        entry.visible = o.optBoolean("visible", true);
        return entry;
    }
}
