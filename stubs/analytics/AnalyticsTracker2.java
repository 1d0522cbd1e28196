// Stand-in for analytics.AnalyticsTracker2 (the analytics SDK's user-flow tracker): logs to android.util.Log only.
package analytics;

import android.util.Log;

/**
 * getInstance and get return the same instance; finish records nothing, unlike AnalyticsTracker's.
 */
public final class AnalyticsTracker2 {
    private static final String TAG = "AnalyticsTracker2";
    private static final AnalyticsTracker2 INSTANCE = new AnalyticsTracker2();

    private AnalyticsTracker2() {
    }

    public static AnalyticsTracker2 getInstance() {
        return INSTANCE;
    }

    public static AnalyticsTracker2 get() {
        return INSTANCE;
    }

    public void logEvent(String event, String value) {
        Log.d(TAG, event + "/" + value);
    }

    public void track(String event, String value) {
        Log.d(TAG, event + "/" + value);
    }

    public void finish() {
        Log.d(TAG, "finish");
    }
}
