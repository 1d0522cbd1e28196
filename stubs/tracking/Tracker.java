// Stand-in for tracking.Tracker (tracking SDK events): logs to android.util.Log only.
package tracking;

import android.util.Log;

public final class Tracker {
    private Tracker() {
    }

    public static void track(String event) {
        Log.d("Tracker", event);
    }
}
