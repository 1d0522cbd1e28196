// Stand-in for log.AppLog (analytics SDK event log): logs to android.util.Log only.
package log;

import android.util.Log;

public final class AppLog {
    private static final String TAG = "AppLog";

    private AppLog() {
    }

    public static void debug(String tag, String message) {
        Log.d(TAG, tag + "/" + message);
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void logEvent(String event, String value, String detail) {
        Log.d(TAG, event + "/" + value + (detail == null ? "" : "/" + detail));
    }
}
