package app.concurrent;

import android.content.Context;
import android.content.SharedPreferences;

import com.torsavia.cast.xcast.XCastContextWrapper;

/**
 * Wrapper over the private preferences file opened below. Before the app context is available,
 * getters return the given default and setters do nothing.
 */
public abstract class PrefStore {
    private static SharedPreferences getPrefs() {
        Context appContext = XCastContextWrapper.getAppContext();
        if (appContext == null) {
            return null;
        }
        // Mode 0 is MODE_PRIVATE.
        return appContext.getSharedPreferences("xcast_pref_info", 0);
    }

    private static SharedPreferences.Editor getEditor() {
        SharedPreferences prefs = getPrefs();
        if (prefs == null) {
            return null;
        }
        return prefs.edit();
    }

    public static boolean getBoolean(String str, boolean z) {
        SharedPreferences prefs = getPrefs();
        return prefs == null ? z : prefs.getBoolean(str, z);
    }

    public static int getInt(String str, int i) {
        SharedPreferences prefs = getPrefs();
        return prefs == null ? i : prefs.getInt(str, i);
    }

    public static long getLong(String str, long j) {
        SharedPreferences prefs = getPrefs();
        return prefs == null ? j : prefs.getLong(str, j);
    }

    public static String getString(String str, String str2) {
        SharedPreferences prefs = getPrefs();
        return prefs == null ? str2 : prefs.getString(str, str2);
    }

    /**
     * Returns false both when the key is absent and when no context exists yet.
     */
    public static boolean contains(String str) {
        SharedPreferences prefs = getPrefs();
        return prefs != null && prefs.contains(str);
    }

    /**
     * apply() saves in the background; later reads in this process already see the new value.
     */
    public static void putBoolean(String str, boolean z) {
        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putBoolean(str, z).apply();
        }
    }

    public static void putInt(String str, int i) {
        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putInt(str, i).apply();
        }
    }

    public static void putLong(String str, long j) {
        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putLong(str, j).apply();
        }
    }

    public static void putString(String str, String str2) {
        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putString(str, str2).apply();
        }
    }
}
