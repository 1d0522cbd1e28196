// Stand-in for app.concurrent.UserFlowTracker (the analytics SDK's user-flow funnel tracker; no analytics service here): logs to android.util.Log only.
package app.concurrent;

import android.util.Log;

public final class UserFlowTracker {
    private static final String TAG = "UserFlowTracker";
    private static final UserFlowTracker INSTANCE = new UserFlowTracker();

    private UserFlowTracker() {
    }

    public static UserFlowTracker get() {
        return INSTANCE;
    }

    public static UserFlowTracker getInstance() {
        return INSTANCE;
    }

    public void track(String flow, String step) {
        Log.d(TAG, flow + "/" + step);
    }

    public void logEvent(String flow, String step) {
        Log.d(TAG, flow + "/" + step);
    }

    public void log(String flow, String step) {
        Log.d(TAG, flow + "/" + step);
    }
}
