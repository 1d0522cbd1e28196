/*
 * Singleton ConfigSource that reads integer and string settings from the object
 * ConfigStore.getConfig returns, using optInt and optString so that a missing key yields the
 * caller's fallback.
 */
package app.concurrent;

import app.config.ConfigSource;
import app.rate.RateManager;
import app.services.ConfigStore;

public class RemoteConfig implements ConfigSource {

    private static final RemoteConfig instance = new RemoteConfig();

    public static RemoteConfig getInstance() {
        return instance;
    }

    public static int getRateType() {
        // Defaults to 2 when the config has no rateType entry.
        return getInstance().getInt("rateType", 2);
    }

    public static void resetRateCount() {
        // Resetting delegates entirely to the RateManager singleton.
        RateManager.getInstance().reset();
    }

    @Override
    public String getConfigKey() {
        return ConfigStore.resolve("HS3S4FWM");
    }

    @Override
    public int getInt(String key, int fallback) {
        return ConfigStore.getConfig().optInt(key, fallback);
    }

    @Override
    public String getString(String key, String defVal) {
        return getConfigString(key, defVal);
    }

    public String getConfigString(String key, String defVal) {
        return ConfigStore.getConfig().optString(key, defVal);
    }
}
