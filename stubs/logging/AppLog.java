// Stand-in for logging.AppLog (analytics SDK event log): logs to android.util.Log only.
package logging;

import android.util.Log;

public final class AppLog {
    private static final String TAG = "AppLog";

    private AppLog() {
    }

    public static void log(String event, String value) {
        Log.d(TAG, event + "/" + value);
    }

    public static void logEvent(String event) {
        Log.d(TAG, event);
    }
}
