/*
 * Static access to a private preferences file named xcast_pref_info, kept apart from the default
 * preferences that AppPrefs uses. The context is resolved through XCastContextWrapper on every
 * call. When it is null, getters return their default, contains returns false and puts do nothing.
 * Writes use apply, so the in-memory value updates at once and the disk write happens in the
 * background.
 */
package app.concurrent;

import android.content.Context;
import android.content.SharedPreferences;

import com.torsavia.cast.xcast.XCastContextWrapper;

public abstract class PrefStore {
    private static SharedPreferences getPrefs() {
        Context appContext = XCastContextWrapper.getAppContext();
        if (appContext == null) {
            return null;
        }
        // MODE_PRIVATE keeps the file readable only by this app.
        return appContext.getSharedPreferences("xcast_pref_info", Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor() {
        SharedPreferences prefs = getPrefs();
        if (prefs == null) {
            return null;
        }
        // A new editor is made for each call, so each put applies only its own single change.
        return prefs.edit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences prefs = getPrefs();
        return prefs == null ? defValue : prefs.getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        SharedPreferences prefs = getPrefs();
        return prefs == null ? defValue : prefs.getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        SharedPreferences prefs = getPrefs();
        return prefs == null ? defValue : prefs.getLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        SharedPreferences prefs = getPrefs();
        return prefs == null ? defValue : prefs.getString(key, defValue);
    }

    public static boolean contains(String key) {
        SharedPreferences prefs = getPrefs();
        return prefs != null && prefs.contains(key);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putBoolean(key, value).apply();
        }
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putInt(key, value).apply();
        }
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putLong(key, value).apply();
        }
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putString(key, value).apply();
        }
    }
}
