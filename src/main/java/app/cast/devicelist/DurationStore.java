/*
 * Stores one long per media path in a private SharedPreferences file, with the path itself as the
 * key; get and getDuration read it back.
 */
package app.cast.devicelist;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved resume positions (ms) of cast media, by file path.
 */
public class DurationStore {
    private static final String PREFS = "cast_resume_positions";
    private final SharedPreferences prefs;

    public DurationStore(Context context) {
        // Without a context, prefs stays null, and every method then does nothing or returns 0.
        prefs = context == null ? null : context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void save(String path, long position) {
        if (prefs == null || path == null) return;
        // apply writes to disk in the background.
        prefs.edit().putLong(path, position).apply();
    }

    public void remove(String path) {
        if (prefs == null || path == null) return;
        prefs.edit().remove(path).apply();
    }

    /** The saved position, or 0 when none is saved. */
    public long getDuration(String path) {
        if (prefs == null || path == null) return 0;
        return prefs.getLong(path, 0);
    }

    public long get(String path) {
        return getDuration(path);
    }
}
