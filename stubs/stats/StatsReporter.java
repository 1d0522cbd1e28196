// Stand-in for stats.StatsReporter (stats SDK reporting; sends nothing): logs to android.util.Log only.
package stats;

import android.content.Context;
import android.util.Log;

public final class StatsReporter {
    private StatsReporter() {
    }

    public static void report(Context context, String event, String label, String value) {
        Log.d("StatsReporter", event + "/" + label + "/" + value);
    }
}
