// Stand-in for tracking.TrackingInitializer (tracking SDK start-up; no tracking service here): logs to android.util.Log only.
package tracking;

import android.content.Context;
import android.util.Log;

public final class TrackingInitializer {
    private TrackingInitializer() {
    }

    public static void init(Context context) {
        Log.d("TrackingInitializer", "init");
    }
}
