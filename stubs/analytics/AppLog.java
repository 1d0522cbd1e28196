// Stand-in for analytics.AppLog (the analytics SDK's event log): logs to android.util.Log only.
package analytics;

import android.util.Log;

public final class AppLog {
    private static final String TAG = "AppLog";

    private AppLog() {
    }

    public static void log(String event) {
        Log.d(TAG, event);
    }

    public static void log(String event, String value) {
        Log.d(TAG, event + "/" + value);
    }

    public static void logMessage(String event, String value) {
        Log.d(TAG, event + "/" + value);
    }

    public static void logEvent(String event, String value) {
        Log.d(TAG, event + "/" + value);
    }

    public static void error(String event, String value) {
        Log.e(TAG, event + "/" + value);
    }

    public static void info(String event, String value, String detail) {
        Log.i(TAG, event + "/" + value + "/" + detail);
    }

    public static void logEvent(String event, String value, String detail) {
        Log.d(TAG, event + "/" + value + "/" + detail);
    }

    public static void logScreen(String screen) {
        Log.d(TAG, "screen/" + screen);
    }

    public static void logImageCast() {
        Log.d(TAG, "image_cast");
    }

    /** Nothing is buffered here. */
    public static void flush() {
    }
}
