package app.concurrent;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Context-based preferences: the chosen language (-1 follows the system, 0.. indexes the app's
 * language list) and plain boolean switches.
 */
public abstract class PrefsUtils {
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }

    public static int getLanguage(Context context) {
        return prefs(context).getInt("language", -1);
    }

    public static void setLanguage(Context context, int language) {
        prefs(context).edit().putInt("language", language).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putBoolean3(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
