package contexthook;

import android.app.Activity;

/**
 * Called from CastBaseActivity.attachBaseContext once the localized base context is attached.
 */
public final class ContextHook {
    private ContextHook() {
    }

    public static void attach(Activity activity) {
    }
}
