package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torsavia.cast.xcast.AppCrypto;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsStore {
    private static SettingsStore instance;
    public static final String prefsKey = AppCrypto.decode("", "");
    private boolean autoRefresh;
    private boolean muted;
    private boolean loggedIn;
    private boolean premium;
    private boolean locked;
    private int retryCount;
    private int maxRetries;
    private int pageCount;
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
    private int version = -1;
    private long lastSeen;
    private boolean notifications = true;
    private String title = "";
    private int level;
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
    private String sessionId;
    private long createdAt;
    private String host = "";

    private String path = "";

    private String name = "";
    private String token = AppCrypto.decode("", "");
    private String secret = AppCrypto.decode("", "");
    private String pageUrl;

    private boolean enabled = false;

    private long expiresAt;
    private ArrayList items = new ArrayList<>();
    private String loadPrefs(Context context) {
        try {
            MMKV mmkv = MMKV.defaultMMKV();
            String prefsContent = mmkv.decodeString(AppCrypto.decode("", ""));
            if (TextUtils.isEmpty(prefsContent)) {
                // Migrate the stored settings from SharedPreferences into MMKV
                SharedPreferences sharedPreferences = AppUtils.getPreferences(context);
                prefsContent = sharedPreferences.getString(AppCrypto.decode("", ""), "");
                mmkv.encode(AppCrypto.decode("", ""), prefsContent);
            }
            return prefsContent;
        } catch (Throwable t) {
            t.printStackTrace();
            SharedPreferences sharedPreferences = AppUtils.getPreferences(context);
            return sharedPreferences.getString(AppCrypto.decode("", ""), "");
        }
    }

    public SettingsStore(Context context) {
        restore(context);
    }

    public static SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context.getApplicationContext());
        }

        return instance;
    }


    private void restore(Context context) {
        String json = loadPrefs(context);



        try {
            JSONObject object = new JSONObject(json);
            setEnabled(object.optBoolean(AppCrypto.decode("", "")));
            if (enabled) {
                setHost(object.optString(AppCrypto.decode("", "")));
                setPath(object.optString(AppCrypto.decode("", "")));
                setName(object.optString(AppCrypto.decode("", "")));
                setSecret(object.optString(AppCrypto.decode("", ""), AppCrypto.decode("", "")));
                setToken(object.optString(AppCrypto.decode("", ""), AppCrypto.decode("", "")));
                setPageUrl(object.optString(AppCrypto.decode("", ""), ""));
            }


            setCreatedAt(object.optLong(AppCrypto.decode("", ""), 0));
            setPageSize(object.optInt(AppCrypto.decode("", "")));
            setFirstRun(object.optBoolean(AppCrypto.decode("", ""), true));
            setRowCount(object.optInt(AppCrypto.decode("", ""), 0));
            setScale(object.optInt(AppCrypto.decode("", "")));
            setPageCount(object.optInt(AppCrypto.decode("", "")));
            setColumns(object.optInt(AppCrypto.decode("", "")));
            setVersion(object.optInt(AppCrypto.decode("", ""), -1));
            setLastSeen(object.optLong(AppCrypto.decode("", "")));
            setCompressed(object.optBoolean(AppCrypto.decode("", "")));
            setNotifications(object.optBoolean(AppCrypto.decode("", ""), true));
            setFailures(object.optInt(AppCrypto.decode("", "")));
            setTitle(object.optString(AppCrypto.decode("", "")));
            setLevel(object.optInt(AppCrypto.decode("", "")));
            setDepth(object.optInt(AppCrypto.decode("", "")));
            setDescription(object.optString(AppCrypto.decode("", "")));
            setMuted(object.optBoolean(AppCrypto.decode("", ""), true));
            final JSONArray array = object.optJSONArray(AppCrypto.decode("", ""));
            if(null!=array){
                for (int i = 0; i < array.length(); i++) {
                    items.add(array.optInt(i));
                }
            }
            setLoggedIn(object.optBoolean(AppCrypto.decode("", ""), false));
            setPremium(object.optBoolean(AppCrypto.decode("", ""), false));
            setLabel(object.optString(AppCrypto.decode("", "")));
            setMessage(object.optString(AppCrypto.decode("", "")));
            setLocked(object.optBoolean(AppCrypto.decode("", ""), false));
            setRetryCount(object.optInt(AppCrypto.decode("", "")));
            setMaxRetries(object.optInt(AppCrypto.decode("", "")));
            setLastError(object.optString(AppCrypto.decode("", "")));
            setIndex(object.optInt(AppCrypto.decode("", ""), 0));
            setAutoRefresh(object.optBoolean(AppCrypto.decode("", "")));
            setTotalCount(object.optInt(AppCrypto.decode("", "")));
            setVisible(object.optBoolean(AppCrypto.decode("", "")));
            setHidden(object.optBoolean(AppCrypto.decode("", "")));
            setSticky(object.optBoolean(AppCrypto.decode("", "")));
            setReady(object.optBoolean(AppCrypto.decode("", "")));
            setActive(object.optBoolean(AppCrypto.decode("", "")));
            setDuration(object.optLong(AppCrypto.decode("", "")));
            setDirty(object.optBoolean(AppCrypto.decode("", "")));
            setMode(object.optInt(AppCrypto.decode("", "")));
            setSummary(object.optString(AppCrypto.decode("", ""), ""));
            setStartTime(object.optLong(AppCrypto.decode("", ""), 0));
            setSynced(object.optBoolean(AppCrypto.decode("", ""), false));
            setEndTime(object.optLong(AppCrypto.decode("", ""), 0));
            setOffset(object.optInt(AppCrypto.decode("", ""), 0));
            setFileSize(object.optLong(AppCrypto.decode("", ""), 0));
            setExpiresAt(object.optLong(AppCrypto.decode("", ""), 0));
            // A set legacy flag forces the sort order to 1
            if(object.optBoolean(AppCrypto.decode("", ""), false)){
                setSortOrder(1);
            }else{
                setSortOrder(object.optInt(AppCrypto.decode("", ""), 0));
            }

            setExpanded(object.optBoolean(AppCrypto.decode("", ""), false));
            setPosition(object.optInt(AppCrypto.decode("", ""), 0));
            setTimestamp(object.optLong(AppCrypto.decode("", ""), 0));
            setSessionId(object.optString(AppCrypto.decode("", "")));
            setConfirmed(object.optBoolean(AppCrypto.decode("", ""), false));
            setReported(object.optBoolean(AppCrypto.decode("", ""), false));
            setSkipped(object.optBoolean(AppCrypto.decode("", ""), false));
            setErrored(object.optBoolean(AppCrypto.decode("", ""), false));
            setPaused(object.optBoolean(AppCrypto.decode("", ""), false));
            setUnread(object.optBoolean(AppCrypto.decode("", ""), false));
            setPinned(object.optBoolean(AppCrypto.decode("", ""), false));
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

    public String getSessionId() {
        if (TextUtils.isEmpty(sessionId)) {
            return AppCrypto.decode("", "");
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

    public void save(Context context) {
        JSONObject object = new JSONObject();
        try {
            object.put(AppCrypto.decode("", ""),isEnabled());
            if(enabled){
                object.put(AppCrypto.decode("", ""),getHost());
                object.put(AppCrypto.decode("", ""),getPath());
                object.put(AppCrypto.decode("", ""),getName());
                object.put(AppCrypto.decode("", ""),getSecret());
                object.put(AppCrypto.decode("", ""),getToken());
                object.put(AppCrypto.decode("", ""),getPageUrl());
            }

            object.put(AppCrypto.decode("", ""), getCreatedAt());

            object.put(AppCrypto.decode("", ""), getPageSize());
            object.put(AppCrypto.decode("", ""), isFirstRun());
            object.put(AppCrypto.decode("", ""), getRowCount());
            object.put(AppCrypto.decode("", ""), getScale());
            object.put(AppCrypto.decode("", ""), getPageCount());
            object.put(AppCrypto.decode("", ""), getColumns());
            object.put(AppCrypto.decode("", ""), getVersion());
            object.put(AppCrypto.decode("", ""), getLastSeen());
            object.put(AppCrypto.decode("", ""), isCompressed());
            object.put(AppCrypto.decode("", ""), isNotifications());
            object.put(AppCrypto.decode("", ""), getFailures());
            object.put(AppCrypto.decode("", ""), getTitle());
            object.put(AppCrypto.decode("", ""), getLevel());
            object.put(AppCrypto.decode("", ""), getDepth());
            object.put(AppCrypto.decode("", ""), getDescription());
            object.put(AppCrypto.decode("", ""), isMuted());
            object.put(AppCrypto.decode("", ""), new JSONArray(items));
            object.put(AppCrypto.decode("", ""), isLoggedIn());
            object.put(AppCrypto.decode("", ""), isPremium());
            object.put(AppCrypto.decode("", ""), getLabel());
            object.put(AppCrypto.decode("", ""), getMessage());
            object.put(AppCrypto.decode("", ""), isLocked());
            object.put(AppCrypto.decode("", ""), getRetryCount());
            object.put(AppCrypto.decode("", ""), getMaxRetries());
            object.put(AppCrypto.decode("", ""), getLastError());
            object.put(AppCrypto.decode("", ""), getIndex());
            object.put(AppCrypto.decode("", ""), isAutoRefresh());
            object.put(AppCrypto.decode("", ""), getTotalCount());
            object.put(AppCrypto.decode("", ""), isVisible());
            object.put(AppCrypto.decode("", ""), isHidden());
            object.put(AppCrypto.decode("", ""), isSticky());
            object.put(AppCrypto.decode("", ""), isReady());
            object.put(AppCrypto.decode("", ""), isActive());
            object.put(AppCrypto.decode("", ""), getDuration());
            object.put(AppCrypto.decode("", ""), isDirty());
            object.put(AppCrypto.decode("", ""), getMode());
            object.put(AppCrypto.decode("", ""), getSummary());
            object.put(AppCrypto.decode("", ""), getStartTime());
            object.put(AppCrypto.decode("", ""), isSynced());
            object.put(AppCrypto.decode("", ""), getEndTime());
            object.put(AppCrypto.decode("", ""), getOffset());
            object.put(AppCrypto.decode("", ""), getFileSize());
            object.put(AppCrypto.decode("", ""), getExpiresAt());
            object.put(AppCrypto.decode("", ""), getSortOrder());
            object.put(AppCrypto.decode("", ""), isExpanded());
            object.put(AppCrypto.decode("", ""), getPosition());
            object.put(AppCrypto.decode("", ""), getTimestamp());
            object.put(AppCrypto.decode("", ""), getSessionId());
            object.put(AppCrypto.decode("", ""), isConfirmed());
            object.put(AppCrypto.decode("", ""), isReported());
            object.put(AppCrypto.decode("", ""), isSkipped());
            object.put(AppCrypto.decode("", ""), isErrored());
            object.put(AppCrypto.decode("", ""), isPaused());
            object.put(AppCrypto.decode("", ""), isUnread());
            object.put(AppCrypto.decode("", ""), isPinned());


            String value = object.toString();
            try{
                MMKV mmkv = MMKV.defaultMMKV();
                mmkv.encode(AppCrypto.decode("", ""), value);
            }catch (Throwable t){
                // Fall back to SharedPreferences when MMKV is unavailable
                t.printStackTrace();
                SharedPreferences sharedPreferences = AppUtils.getPreferences(context);
                sharedPreferences.edit().putString(AppCrypto.decode("", ""), value).apply();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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

    public void setFirstRun(boolean firstRun) {
        this.firstRun = firstRun;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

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

    public void setFailures(int failures) {
        this.failures = failures;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
