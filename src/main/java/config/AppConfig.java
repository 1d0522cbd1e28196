package config;

/**
 * Start-up hook the browser screen calls once per open. The values it loaded in the original app
 * are not in the checkout, so init only records that it ran.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    private volatile boolean initialized;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void init() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
