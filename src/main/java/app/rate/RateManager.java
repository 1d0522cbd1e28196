/*
 * A single eagerly created instance works on the private "rate_manager" preferences file, where
 * reset deletes the "count" key.
 */
package app.rate;

import android.content.Context;
import android.content.SharedPreferences;

import com.torsavia.cast.xcast.XCastContextWrapper;

/**
 * Holds the count of uses that lead up to a rate prompt; reset starts the count again.
 */
public final class RateManager {
    private static final String PREFS = "rate_manager";
    private static final String KEY_COUNT = "count";
    private static final RateManager INSTANCE = new RateManager();

    private RateManager() {
    }

    public static RateManager getInstance() {
        return INSTANCE;
    }

    /**
     * Removing the key rather than writing zero makes later reads fall back to their default;
     * apply writes asynchronously.
     */
    public void reset() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(KEY_COUNT).apply();
        }
    }

    /**
     * Null before an application context exists, so reset is then a no-op.
     */
    private static SharedPreferences prefs() {
        Context context = XCastContextWrapper.getAppContext();
        return context != null ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
    }
}
