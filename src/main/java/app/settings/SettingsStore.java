/*
 * Keeps dozens of app settings in memory and stores them all as one JSON object string. The
 * constructor calls restore, which gets the JSON text from loadPrefs and copies each recognised
 * key into its field through the setters, with a default for every key that is absent. loadPrefs
 * reads MMKV first and falls back to SharedPreferences. save builds a fresh JSON object from the
 * getters and writes its text to MMKV, or to SharedPreferences if MMKV throws. Setter changes live
 * only in memory until save runs, and the host, path, name, secret, token and page URL values are
 * read and written only while enabled is true.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torsavia.cast.xcast.StringDecoder;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsStore {
    /**
     * Shared instance created lazily by getInstance; once set it is returned for every later call,
     * whatever context is passed.
     */
    private static SettingsStore instance;
    public static final String prefsKey = StringDecoder.decode("", "");
    private boolean autoRefresh;
    private boolean muted;
    private boolean loggedIn;
    private boolean premium;
    private boolean locked;
    private int retryCount;
    private int maxRetries;
    private int pageCount;
    /**
     * Starts true, and restore also uses true as the fallback, so a store with no saved value
     * still reports a first run.
     */
    private boolean firstRun = true;
    private int rowCount;
    private String lastError;
    private int scale;
    private boolean compressed;
    private String summary;
    private int sortOrder;
    private boolean visible;
    private boolean hidden;
    private boolean sticky;
    private boolean ready;
    private boolean active;
    private boolean dirty;
    private int totalCount;
    private int mode;
    private long startTime;
    private boolean synced;
    private long endTime;
    private int offset;
    private int pageSize;
    private boolean paused;
    private boolean unread;
    private int columns;
    /**
     * The -1 start value matches the -1 fallback in restore, so a missing version reads the same
     * whether parsing failed or the key was absent.
     */
    private int version = -1;
    private long lastSeen;
    /**
     * Starts true, matching the true fallback restore uses when the key is missing.
     */
    private boolean notifications = true;
    private String title = "";
    private int level;
    /**
     * isFailuresValid checks this counter against zero; 0 is both the initial value and the optInt
     * fallback in restore.
     */
    private int failures = 0;
    private String description = "";
    private int depth;
    private boolean pinned;
    private long duration;
    private long fileSize;
    private int position;
    private boolean errored;
    private long timestamp;
    private boolean skipped;
    private boolean confirmed;
    private boolean reported;
    private String label = "";
    private String message = "";
    private int index = 0;
    private boolean expanded;
    /**
     * Holds whatever restore or setSessionId stored, which may be null or empty; callers reading
     * it through getSessionId get a decoded fallback in those cases.
     */
    private String sessionId;
    private long createdAt;
    private String host = "";

    private String path = "";

    private String name = "";
    /**
     * Initial value is kept when parsing fails or enabled is false; when enabled is true, restore
     * passes its own decoded fallback for a missing key.
     */
    private String token = StringDecoder.decode("", "");
    private String secret = StringDecoder.decode("", "");
    private String pageUrl;

    /**
     * Gates the connection fields: restore reads them and save writes them only while this is
     * true.
     */
    private boolean enabled = false;

    private long expiresAt;
    /**
     * Filled with integers by restore from a JSON array and written back whole by save as a
     * JSONArray.
     */
    private ArrayList items = new ArrayList<>();
    /**
     * Returns the stored JSON text. If MMKV holds nothing, the SharedPreferences value is read
     * through AppUtils and copied into MMKV, so later loads come from MMKV. If MMKV throws, the
     * value is read from SharedPreferences without copying it. The result can be empty, and
     * restore then keeps every field at its initial value.
     */
    private String loadPrefs(Context context) {
        try {
            MMKV mmkv = MMKV.defaultMMKV();
            String prefsContent = mmkv.decodeString(StringDecoder.decode("", ""));
            // TextUtils.isEmpty treats both null and an empty string as missing, so either one
            // starts the copy from SharedPreferences.
            if (TextUtils.isEmpty(prefsContent)) {
                // Migrate the stored settings from SharedPreferences into MMKV
                SharedPreferences sharedPreferences = AppUtils.getPreferences(context);
                prefsContent = sharedPreferences.getString(StringDecoder.decode("", ""), "");
                // The SharedPreferences value is copied into MMKV even when it is empty, so with
                // no saved data this branch runs again on every load.
                mmkv.encode(StringDecoder.decode("", ""), prefsContent);
            }
            return prefsContent;
        } catch (Throwable t) {
            // Catching Throwable rather than Exception also covers Error subclasses that MMKV may
            // raise, so a failed MMKV call falls back to SharedPreferences instead of crashing
            // construction.
            t.printStackTrace();
            SharedPreferences sharedPreferences = AppUtils.getPreferences(context);
            return sharedPreferences.getString(StringDecoder.decode("", ""), "");
        }
    }

    /**
     * Each construction reads storage again; code that wants one shared copy goes through
     * getInstance instead.
     */
    public SettingsStore(Context context) {
        restore(context);
    }

    /**
     * Wraps the application context, so the cached instance keeps no reference to a short-lived
     * Activity context; the context is used only on the first call.
     */
    public static SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context.getApplicationContext());
        }

        return instance;
    }


    /**
     * Parses the stored text and assigns fields through their setters. The opt* accessors return
     * defaults instead of throwing, so only the JSONObject constructor can throw. On malformed or
     * empty text no field changes and every field keeps its initializer.
     */
    private void restore(Context context) {
        String json = loadPrefs(context);



        try {
            JSONObject object = new JSONObject(json);
            // Read first, because the six connection fields below are loaded only when it is true;
            // otherwise they keep their initial values.
            setEnabled(object.optBoolean(StringDecoder.decode("", "")));
            if (enabled) {
                setHost(object.optString(StringDecoder.decode("", "")));
                setPath(object.optString(StringDecoder.decode("", "")));
                setName(object.optString(StringDecoder.decode("", "")));
                // The two-argument optString uses the decoded fallback only when the key is
                // absent; a present non-string value is turned into its string form.
                setSecret(object.optString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                setToken(object.optString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                setPageUrl(object.optString(StringDecoder.decode("", ""), ""));
            }


            setCreatedAt(object.optLong(StringDecoder.decode("", ""), 0));
            setPageSize(object.optInt(StringDecoder.decode("", "")));
            setFirstRun(object.optBoolean(StringDecoder.decode("", ""), true));
            setRowCount(object.optInt(StringDecoder.decode("", ""), 0));
            setScale(object.optInt(StringDecoder.decode("", "")));
            setPageCount(object.optInt(StringDecoder.decode("", "")));
            setColumns(object.optInt(StringDecoder.decode("", "")));
            // The -1 fallback matches the field initializer, so a missing key leaves version
            // unchanged.
            setVersion(object.optInt(StringDecoder.decode("", ""), -1));
            setLastSeen(object.optLong(StringDecoder.decode("", "")));
            setCompressed(object.optBoolean(StringDecoder.decode("", "")));
            setNotifications(object.optBoolean(StringDecoder.decode("", ""), true));
            setFailures(object.optInt(StringDecoder.decode("", "")));
            setTitle(object.optString(StringDecoder.decode("", "")));
            setLevel(object.optInt(StringDecoder.decode("", "")));
            setDepth(object.optInt(StringDecoder.decode("", "")));
            setDescription(object.optString(StringDecoder.decode("", "")));
            // The fallback here is true even though the field starts false, so stored data without
            // this key turns muting on.
            setMuted(object.optBoolean(StringDecoder.decode("", ""), true));
            // optJSONArray returns null when the key is absent or not an array, and the null check
            // then skips the loop. Elements go through optInt, so an array such as [3, "x", 5]
            // loads as 3, 0, 5.
            final JSONArray array = object.optJSONArray(StringDecoder.decode("", ""));
            if(null!=array){
                for (int i = 0; i < array.length(); i++) {
                    // Appends to the list; restore runs only from the constructor, so the list
                    // starts empty and entries are not duplicated.
                    items.add(array.optInt(i));
                }
            }
            setLoggedIn(object.optBoolean(StringDecoder.decode("", ""), false));
            setPremium(object.optBoolean(StringDecoder.decode("", ""), false));
            setLabel(object.optString(StringDecoder.decode("", "")));
            setMessage(object.optString(StringDecoder.decode("", "")));
            setLocked(object.optBoolean(StringDecoder.decode("", ""), false));
            setRetryCount(object.optInt(StringDecoder.decode("", "")));
            setMaxRetries(object.optInt(StringDecoder.decode("", "")));
            setLastError(object.optString(StringDecoder.decode("", "")));
            setIndex(object.optInt(StringDecoder.decode("", ""), 0));
            setAutoRefresh(object.optBoolean(StringDecoder.decode("", "")));
            setTotalCount(object.optInt(StringDecoder.decode("", "")));
            setVisible(object.optBoolean(StringDecoder.decode("", "")));
            setHidden(object.optBoolean(StringDecoder.decode("", "")));
            setSticky(object.optBoolean(StringDecoder.decode("", "")));
            setReady(object.optBoolean(StringDecoder.decode("", "")));
            setActive(object.optBoolean(StringDecoder.decode("", "")));
            setDuration(object.optLong(StringDecoder.decode("", "")));
            setDirty(object.optBoolean(StringDecoder.decode("", "")));
            setMode(object.optInt(StringDecoder.decode("", "")));
            setSummary(object.optString(StringDecoder.decode("", ""), ""));
            setStartTime(object.optLong(StringDecoder.decode("", ""), 0));
            setSynced(object.optBoolean(StringDecoder.decode("", ""), false));
            setEndTime(object.optLong(StringDecoder.decode("", ""), 0));
            setOffset(object.optInt(StringDecoder.decode("", ""), 0));
            setFileSize(object.optLong(StringDecoder.decode("", ""), 0));
            setExpiresAt(object.optLong(StringDecoder.decode("", ""), 0));
            // A set legacy flag forces the sort order to 1
            if(object.optBoolean(StringDecoder.decode("", ""), false)){
                setSortOrder(1);
            }else{
                setSortOrder(object.optInt(StringDecoder.decode("", ""), 0));
            }

            setExpanded(object.optBoolean(StringDecoder.decode("", ""), false));
            setPosition(object.optInt(StringDecoder.decode("", ""), 0));
            setTimestamp(object.optLong(StringDecoder.decode("", ""), 0));
            setSessionId(object.optString(StringDecoder.decode("", "")));
            setConfirmed(object.optBoolean(StringDecoder.decode("", ""), false));
            setReported(object.optBoolean(StringDecoder.decode("", ""), false));
            setSkipped(object.optBoolean(StringDecoder.decode("", ""), false));
            setErrored(object.optBoolean(StringDecoder.decode("", ""), false));
            setPaused(object.optBoolean(StringDecoder.decode("", ""), false));
            setUnread(object.optBoolean(StringDecoder.decode("", ""), false));
            setPinned(object.optBoolean(StringDecoder.decode("", ""), false));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    public int getPosition() {
        return position;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getColumns() {
        return columns;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getMode() {
        return mode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDescription() {
        return description;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getName() {
        return name;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public int getDepth() {
        return depth;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    public String getToken() {
        return token;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getSecret() {
        return secret;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getIndex() {
        return index;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public int getFailures() {
        return failures;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public boolean isReady() {
        return ready;
    }

    public void setErrored(boolean errored) {
        this.errored = errored;
    }

    public boolean isSticky() {
        return sticky;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isErrored() {
        return errored;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setLastError(String lastError) {
        this.lastError = lastError;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public int getOffset() {
        return offset;
    }

    public boolean isReported() {
        return reported;
    }

    public String getHost() {
        return host;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Returns a decoded fallback when the stored id is null or empty. Because save writes this
     * getter's result, a save followed by a restore stores the fallback as the real session id.
     */
    public String getSessionId() {
        if (TextUtils.isEmpty(sessionId)) {
            return StringDecoder.decode("", "");
        }
        return sessionId;
    }

    public boolean isDirty() {
        return dirty;
    }

    public int getRowCount() {
        return rowCount;
    }

    public boolean isUnread() {
        return unread;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean isNotifications() {
        return notifications;
    }

    public String getMessage() {
        return message;
    }

    public boolean isActive() {
        return active;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    public long getLastSeen() {
        return lastSeen;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public String getPath() {
        return path;
    }

    /**
     * True for zero and any positive count. For example, 0 and 4 both give true, and -1 gives
     * false.
     */
    public boolean isFailuresValid() {
        return failures >= 0;
    }

    public String getSummary() {
        return summary;
    }

    public void setNotifications(boolean notifications) {
        this.notifications = notifications;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Builds the JSON from the current in-memory fields. Saving replaces the whole stored object,
     * so keys written by restore but not put here are lost. On Android, JSONObject.put with a null
     * value removes the key, so null strings such as an unset lastError are simply left out, and
     * restore then applies its fallbacks.
     */
    public void save(Context context) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode("", ""),isEnabled());
            // When enabled is false the connection keys are left out entirely; their in-memory
            // values are not stored and will not come back after a restart.
            if(enabled){
                object.put(StringDecoder.decode("", ""),getHost());
                object.put(StringDecoder.decode("", ""),getPath());
                object.put(StringDecoder.decode("", ""),getName());
                object.put(StringDecoder.decode("", ""),getSecret());
                object.put(StringDecoder.decode("", ""),getToken());
                object.put(StringDecoder.decode("", ""),getPageUrl());
            }

            object.put(StringDecoder.decode("", ""), getCreatedAt());

            object.put(StringDecoder.decode("", ""), getPageSize());
            object.put(StringDecoder.decode("", ""), isFirstRun());
            object.put(StringDecoder.decode("", ""), getRowCount());
            object.put(StringDecoder.decode("", ""), getScale());
            object.put(StringDecoder.decode("", ""), getPageCount());
            object.put(StringDecoder.decode("", ""), getColumns());
            object.put(StringDecoder.decode("", ""), getVersion());
            object.put(StringDecoder.decode("", ""), getLastSeen());
            object.put(StringDecoder.decode("", ""), isCompressed());
            object.put(StringDecoder.decode("", ""), isNotifications());
            object.put(StringDecoder.decode("", ""), getFailures());
            object.put(StringDecoder.decode("", ""), getTitle());
            object.put(StringDecoder.decode("", ""), getLevel());
            object.put(StringDecoder.decode("", ""), getDepth());
            object.put(StringDecoder.decode("", ""), getDescription());
            object.put(StringDecoder.decode("", ""), isMuted());
            // Wraps the current list contents in a new JSONArray at save time, so later changes to
            // items do not affect the stored text.
            object.put(StringDecoder.decode("", ""), new JSONArray(items));
            object.put(StringDecoder.decode("", ""), isLoggedIn());
            object.put(StringDecoder.decode("", ""), isPremium());
            object.put(StringDecoder.decode("", ""), getLabel());
            object.put(StringDecoder.decode("", ""), getMessage());
            object.put(StringDecoder.decode("", ""), isLocked());
            object.put(StringDecoder.decode("", ""), getRetryCount());
            object.put(StringDecoder.decode("", ""), getMaxRetries());
            object.put(StringDecoder.decode("", ""), getLastError());
            object.put(StringDecoder.decode("", ""), getIndex());
            object.put(StringDecoder.decode("", ""), isAutoRefresh());
            object.put(StringDecoder.decode("", ""), getTotalCount());
            object.put(StringDecoder.decode("", ""), isVisible());
            object.put(StringDecoder.decode("", ""), isHidden());
            object.put(StringDecoder.decode("", ""), isSticky());
            object.put(StringDecoder.decode("", ""), isReady());
            object.put(StringDecoder.decode("", ""), isActive());
            object.put(StringDecoder.decode("", ""), getDuration());
            object.put(StringDecoder.decode("", ""), isDirty());
            object.put(StringDecoder.decode("", ""), getMode());
            object.put(StringDecoder.decode("", ""), getSummary());
            object.put(StringDecoder.decode("", ""), getStartTime());
            object.put(StringDecoder.decode("", ""), isSynced());
            object.put(StringDecoder.decode("", ""), getEndTime());
            object.put(StringDecoder.decode("", ""), getOffset());
            object.put(StringDecoder.decode("", ""), getFileSize());
            object.put(StringDecoder.decode("", ""), getExpiresAt());
            object.put(StringDecoder.decode("", ""), getSortOrder());
            object.put(StringDecoder.decode("", ""), isExpanded());
            object.put(StringDecoder.decode("", ""), getPosition());
            object.put(StringDecoder.decode("", ""), getTimestamp());
            // Written through getSessionId rather than the field, so an empty id is stored as the
            // decoded fallback.
            object.put(StringDecoder.decode("", ""), getSessionId());
            object.put(StringDecoder.decode("", ""), isConfirmed());
            object.put(StringDecoder.decode("", ""), isReported());
            object.put(StringDecoder.decode("", ""), isSkipped());
            object.put(StringDecoder.decode("", ""), isErrored());
            object.put(StringDecoder.decode("", ""), isPaused());
            object.put(StringDecoder.decode("", ""), isUnread());
            object.put(StringDecoder.decode("", ""), isPinned());


            // The whole store is written as one compact string under a single key, so every save
            // rewrites every setting.
            String value = object.toString();
            // MMKV is tried first, matching the read order in loadPrefs. The SharedPreferences
            // write uses apply, which returns at once and writes to disk in the background.
            try{
                MMKV mmkv = MMKV.defaultMMKV();
                mmkv.encode(StringDecoder.decode("", ""), value);
            }catch (Throwable t){
                // Fall back to SharedPreferences when MMKV is unavailable
                t.printStackTrace();
                SharedPreferences sharedPreferences = AppUtils.getPreferences(context);
                sharedPreferences.edit().putString(StringDecoder.decode("", ""), value).apply();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * restore may already have set this to 1 through the legacy flag; save writes only this value
     * back.
     */
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getVersion() {
        return version;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Changes only memory; the new value is stored on the next save.
     */
    public void setFirstRun(boolean firstRun) {
        this.firstRun = firstRun;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    /**
     * Stored by save only while enabled is true.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Like the token, this is written to storage only while enabled is true, and restore reads it
     * back only under the same condition.
     */
    public void setSecret(String secret) {
        this.secret = secret;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * May be set to null; save then leaves the key out, and the next restore with enabled true
     * reads it back as an empty string.
     */
    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getLastError() {
        return lastError;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getScale() {
        return scale;
    }

    /**
     * An empty or null value is kept here, but getSessionId and save replace it with the decoded
     * fallback.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public String getLabel() {
        return label;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public int getLevel() {
        return level;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    /**
     * A negative count makes isFailuresValid return false; nothing here clamps the value.
     */
    public void setFailures(int failures) {
        this.failures = failures;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    /**
     * Changing this decides whether the next save writes the six connection fields and whether a
     * later restore reads them.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
