/*
 * Static access to the app's default SharedPreferences, which are looked up through
 * XCastContextWrapper's app context on every call. When no context is available, each getter falls
 * back to a value and each put does nothing. Writes go through apply, so the in-memory value
 * changes at once and the disk write happens in the background. The detail and price helpers add
 * fixed key prefixes on top of the string and long accessors.
 */
package app.concurrent;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torsavia.cast.xcast.XCastContextWrapper;

public abstract class AppPrefs {
    private static SharedPreferences getPrefs() {
        Context appContext = XCastContextWrapper.getAppContext();
        if (appContext == null) {
            return null;
        }
        return PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public static boolean getBooleanOrTrue(String key, boolean defValue) {
        SharedPreferences prefs = getPrefs();
        if (prefs == null) {
            // With no context this returns true whatever defValue is, while the other getters
            // return their default.
            return true;
        }
        // Reading a key that was stored with another type throws ClassCastException from
        // SharedPreferences.
        return prefs.getBoolean(key, defValue);
    }

    public static int getIntValue(String key, int defValue) {
        SharedPreferences prefs = getPrefs();
        return prefs == null ? defValue : prefs.getInt(key, defValue);
    }

    public static long getLongValue(String key, long defValue) {
        SharedPreferences prefs = getPrefs();
        return prefs == null ? defValue : prefs.getLong(key, defValue);
    }

    public static String getDetail(String str, String str2) {
        // The key is prefixed, so getDetail("abc", d) reads "detail_abc"; putDetail uses the same
        // prefix, so the two calls round-trip.
        return getStringValue("detail_" + str, str2);
    }

    public static long getPrice(String str, long j) {
        // Same scheme with "price_": getPrice("abc", 0) reads the long stored by putPrice("abc",
        // n).
        return getLongValue("price_" + str, j);
    }

    public static String getStringValue(String key, String defValue) {
        SharedPreferences prefs = getPrefs();
        return prefs == null ? defValue : prefs.getString(key, defValue);
    }

    public static boolean containsKey(String key) {
        SharedPreferences prefs = getPrefs();
        if (prefs == null) {
            return false;
        }
        return prefs.contains(key);
    }

    public static boolean isRegistered() {
        // True once any non-null string is stored under this key; no stored value and no context
        // both give false.
        return getStringValue("FILEIPUOSI", null) != null;
    }

    public static void putBoolean2(String key, boolean value) {
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean(key, value).apply();
        }
    }

    public static void putInt2(String key, int value) {
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt(key, value).apply();
        }
    }

    public static void putLong2(String key, long value) {
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putLong(key, value).apply();
        }
    }

    public static void putString2(String key, String value) {
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString(key, value).apply();
        }
    }

    public static void putDetail(String str, String str2) {
        putString2("detail_" + str, str2);
    }

    public static void putPrice(String str, long j) {
        putLong2("price_" + str, j);
    }
}
