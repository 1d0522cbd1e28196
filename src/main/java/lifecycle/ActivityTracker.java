/*
 * Holds the activity last passed to track() through a weak reference, which does not keep it from
 * being garbage-collected.
 */
package lifecycle;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity created last.
 */
public final class ActivityTracker {
    private static WeakReference<Activity> current = new WeakReference<>(null);

    private ActivityTracker() {
    }

    public static void track(Activity activity) {
        current = new WeakReference<>(activity);
    }
}
