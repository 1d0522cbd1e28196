package app.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.torsavia.cast.xcast.XCastContextWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the last remote configuration as one JSON object in shared preferences. Nothing is
 * fetched here: whatever receives a configuration stores it with setConfig, and readers get an
 * empty object (so every key falls back to its default) until then.
 */
public final class ConfigStore {
    private static final String PREFS = "config_store";
    private static final String KEY = "config";

    private ConfigStore() {
    }

    /** The key name as stored: names are used as given. */
    public static String resolve(String name) {
        return name;
    }

    public static JSONObject getConfig() {
        SharedPreferences prefs = prefs();
        String json = prefs != null ? prefs.getString(KEY, null) : null;
        if (json != null) {
            try {
                return new JSONObject(json);
            } catch (JSONException ignored) {
            }
        }
        return new JSONObject();
    }

    public static void setConfig(JSONObject config) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY, config == null ? null : config.toString()).apply();
        }
    }

    private static SharedPreferences prefs() {
        Context context = XCastContextWrapper.getAppContext();
        return context != null ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
    }
}
