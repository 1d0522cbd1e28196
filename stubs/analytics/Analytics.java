// Stand-in for analytics.Analytics (the app's analytics SDK facade; no analytics service here): logs to android.util.Log only.
package analytics;

import android.content.Context;
import android.util.Log;

/**
 * Every call only writes a debug line; logEvent, track and log print the same event/value form, so
 * the log cannot tell them apart.
 */
public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void init(Context context) {
        Log.d(TAG, "init");
    }

    public static void start() {
        Log.d(TAG, "start");
    }

    public static void logEvent(String event, String value) {
        Log.d(TAG, event + "/" + value);
    }

    public static void track(String event, String value) {
        Log.d(TAG, event + "/" + value);
    }

    public static void logScreen(String screen) {
        Log.d(TAG, "screen/" + screen);
    }

    public static void logEvent(String event) {
        Log.d(TAG, event);
    }

    public static void log(String event, String value) {
        Log.d(TAG, event + "/" + value);
    }

    public static void trackOnly(String event) {
        Log.d(TAG, event);
    }

    public static void trackScreen(String screen) {
        Log.d(TAG, "screen/" + screen);
    }
}
