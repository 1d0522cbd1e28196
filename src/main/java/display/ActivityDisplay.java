package display;

import android.app.Activity;

/**
 * Called from CastBaseActivity.onCreate after the content view's window exists.
 */
public final class ActivityDisplay {
    private ActivityDisplay() {
    }

    public static void setup(Activity activity) {
    }
}
