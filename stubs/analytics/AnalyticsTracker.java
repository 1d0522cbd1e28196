// Stand-in for analytics.AnalyticsTracker (the analytics SDK's new-user flow tracker): logs to android.util.Log only.
package analytics;

import android.util.Log;

/**
 * Tracks the new-user flow of this process: once finish() has run, the flow counts as reported
 * and the user as old (kept in memory only).
 */
public final class AnalyticsTracker {
    private static final String TAG = "AnalyticsTracker";
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
    private volatile boolean finished;

    private AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void logEvent(String event, String value) {
        Log.d(TAG, event + "/" + value);
    }

    public void trackPageView(String event, String page) {
        Log.d(TAG, event + "/" + page);
    }

    public boolean isNewUserReported() {
        return finished;
    }

    public boolean isOldUser() {
        return finished;
    }

    public void finish() {
        finished = true;
        Log.d(TAG, "finish");
    }
}
