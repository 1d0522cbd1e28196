// Stand-in for analytics.AnalyticsHelper (the analytics SDK's event sink given to the ad SDK): logs to android.util.Log only.
package analytics;

import android.os.Bundle;
import android.util.Log;

public final class AnalyticsHelper {
    private AnalyticsHelper() {
    }

    public static void logEvent(String event, Bundle params, boolean flag) {
        Log.d("AnalyticsHelper", event + " " + params + " " + flag);
    }
}
