// Stand-in for app.stats.StatsLogger (the stats SDK's event log; no stats service here): logs to android.util.Log only.
package app.stats;

import android.util.Log;

public final class StatsLogger {
    private StatsLogger() {
    }

    public static void log(String event) {
        Log.d("StatsLogger", event);
    }
}
