/*
 * Holds a setup step whose init takes a context and does nothing with it.
 */
package startup;

import android.content.Context;

/**
 * First step of XCastContextWrapper.setUp.
 */
public final class StartupInitializer {
    private StartupInitializer() {
    }

    public static void init(Context context) {
    }
}
