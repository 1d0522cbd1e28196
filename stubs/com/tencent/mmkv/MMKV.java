// Stand-in for com.tencent.mmkv.MMKV (served, but its native library can't load on the JVM): the called members over SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import com.torsavia.cast.xcast.XCastContextWrapper;

public class MMKV {
    private static MMKV defaultInstance;
    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Needs no MMKV.initialize call first, unlike MMKV; this throws only when no application
     * context is available.
     */
    public static synchronized MMKV defaultMMKV() {
        if (defaultInstance == null) {
            Context context = XCastContextWrapper.getAppContext();
            if (context == null) {
                throw new IllegalStateException("MMKV: no application context");
            }
            defaultInstance = new MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        }
        return defaultInstance;
    }

    public String decodeString(String key) {
        return prefs.getString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean encode(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }
}
