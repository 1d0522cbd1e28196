package startup;

import android.app.Application;

/**
 * Called from XCastApplication.attachBaseContext, before the application context is published.
 */
public final class ContextInstaller {
    private static Application application;

    private ContextInstaller() {
    }

    public static void install(Application app) {
        application = app;
    }
}
