// Stand-in for log.Analytics (analytics SDK screen logging): logs to android.util.Log only.
package log;

import android.util.Log;

public final class Analytics {
    private Analytics() {
    }

    public static void logScreen(String screen) {
        Log.d("Analytics", "screen/" + screen);
    }
}
