package prefs;

import android.content.Context;

import app.services.ConfigStore;

import org.json.JSONObject;

/**
 * Reads the app's remote switches and lists (AppConfig, RegionFlags) from the last remote
 * configuration kept by ConfigStore; a key that is not there gives the caller's default.
 */
public final class PrefsManager {
    private static final PrefsManager INSTANCE = new PrefsManager();

    private PrefsManager() {
    }

    public static PrefsManager getInstance() {
        return INSTANCE;
    }

    private JSONObject config() {
        return ConfigStore.getConfig();
    }

    public String getString(Context context, String key, String defValue) {
        JSONObject config = config();
        return config.has(key) && !config.isNull(key) ? config.optString(key, defValue) : defValue;
    }

    public String getConfigString(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public int getInt(Context context, String key, int defValue) {
        return config().optInt(key, defValue);
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        return config().optBoolean(key, defValue);
    }
}
