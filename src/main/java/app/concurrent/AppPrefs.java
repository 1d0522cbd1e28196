package app.concurrent;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torsavia.cast.xcast.XCastContextWrapper;

/**
 * Follows the same null-context rules as PrefStore, but uses the default shared preferences, a
 * separate file from PrefStore's.
 */
public abstract class AppPrefs {
    private static SharedPreferences getPrefs() {
        Context appContext = XCastContextWrapper.getAppContext();
        if (appContext == null) {
            return null;
        }
        return PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public static boolean getBooleanOrTrue(String str, boolean z) {
        SharedPreferences prefs = getPrefs();
        if (prefs == null) {
            return true;
        }
        return prefs.getBoolean(str, z);
    }

    public static int getIntValue(String str, int i) {
        SharedPreferences prefs = getPrefs();
        return prefs == null ? i : prefs.getInt(str, i);
    }

    public static long getLongValue(String str, long j) {
        SharedPreferences prefs = getPrefs();
        return prefs == null ? j : prefs.getLong(str, j);
    }

    /**
     * Detail and price entries live under prefixed keys: getDetail("a") reads "detail_a" and
     * getPrice("a") reads "price_a". putDetail and putPrice write the same keys.
     */
    public static String getDetail(String str, String str2) {
        return getStringValue("detail_" + str, str2);
    }

    public static long getPrice(String str, long j) {
        return getLongValue("price_" + str, j);
    }

    public static String getStringValue(String str, String str2) {
        SharedPreferences prefs = getPrefs();
        return prefs == null ? str2 : prefs.getString(str, str2);
    }

    public static boolean containsKey(String str) {
        SharedPreferences prefs = getPrefs();
        if (prefs == null) {
            return false;
        }
        return prefs.contains(str);
    }

    /**
     * True once any string value is stored under this key; a missing context counts as not
     * registered.
     */
    public static boolean isRegistered() {
        return getStringValue("FILEIPUOSI", null) != null;
    }

    /**
     * The put methods drop the write when there is no context; apply() saves in the background.
     */
    public static void putBoolean2(String str, boolean z) {
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean(str, z).apply();
        }
    }

    public static void putInt2(String str, int i) {
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt(str, i).apply();
        }
    }

    public static void putLong2(String str, long j) {
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putLong(str, j).apply();
        }
    }

    public static void putString2(String str, String str2) {
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString(str, str2).apply();
        }
    }

    public static void putDetail(String str, String str2) {
        putString2("detail_" + str, str2);
    }

    public static void putPrice(String str, long j) {
        putLong2("price_" + str, j);
    }
}
