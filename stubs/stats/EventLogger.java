// Stand-in for stats.EventLogger (stats SDK events): logs to android.util.Log only.
package stats;

import android.util.Log;

public final class EventLogger {
    private EventLogger() {
    }

    public static void log(String event) {
        Log.d("EventLogger", event);
    }
}
