// Stand-in for tracking.PageTracker (tracking SDK page views): logs to android.util.Log only.
package tracking;

import android.util.Log;

public final class PageTracker {
    private PageTracker() {
    }

    public static void trackPage(String page) {
        Log.d("PageTracker", page);
    }
}
