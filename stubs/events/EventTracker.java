// Stand-in for events.EventTracker (the analytics SDK's event counter; no analytics service here): logs to android.util.Log only.
package events;

import android.util.Log;

public final class EventTracker {
    private EventTracker() {
    }

    public static void track(String event) {
        Log.d("EventTracker", event);
    }
}
