package app.mirror;

import android.app.Activity;

import app.ads.StatusListener;
import app.concurrent.PrefStore;

/**
 * Starts system screen mirroring from a screen: counts the attempt and hands over to the
 * caller's action, which opens the system cast settings.
 */
public final class MirrorStarter {

    private MirrorStarter() {
    }

    /**
     * Does nothing when the activity is gone. With countAttempt the attempt is counted under the
     * "mirror_start_count" preference.
     */
    public static void start(Activity activity, boolean countAttempt, StatusListener openCastSettings) {
        if (activity == null || activity.isFinishing()) return;
        if (countAttempt) {
            PrefStore.putInt("mirror_start_count", PrefStore.getInt("mirror_start_count", 0) + 1);
        }
        if (openCastSettings != null) openCastSettings.onStatusChanged();
    }
}
