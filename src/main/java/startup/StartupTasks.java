package startup;

/**
 * Runs between Analytics.init and AdManager.init in AppBootstrap.initSdks.
 */
public final class StartupTasks {
    private StartupTasks() {
    }

    public static void run() {
    }
}
