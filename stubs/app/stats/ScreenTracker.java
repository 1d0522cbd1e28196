// Stand-in for app.stats.ScreenTracker (the stats SDK's screen-view counter; no stats service here): logs to android.util.Log only.
package app.stats;

import android.util.Log;

public final class ScreenTracker {
    private ScreenTracker() {
    }

    public static void track(String screen) {
        Log.d("ScreenTracker", screen);
    }
}
