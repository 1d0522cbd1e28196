// Stand-in for adconfig.AdConfigBuilder (the ad SDK's global ad timing settings; ad SDK not available here).
package adconfig;

/**
 * Setters only store their argument and return this; AdManager.init here discards the builder, so
 * no ad timing takes effect.
 */
public class AdConfigBuilder {
    public long interstitialInterval;
    public long openAdInterval;
    public long loadTimeout;
    public boolean preloadEnabled;
    public long rewardInterval;
    public long clickInterval;
    public long installTime;

    public AdConfigBuilder setInterstitialInterval(long seconds) {
        this.interstitialInterval = seconds;
        return this;
    }

    public AdConfigBuilder setOpenAdInterval(long seconds) {
        this.openAdInterval = seconds;
        return this;
    }

    public AdConfigBuilder setLoadTimeout(long millis) {
        this.loadTimeout = millis;
        return this;
    }

    public AdConfigBuilder setPreloadEnabled(boolean enabled) {
        this.preloadEnabled = enabled;
        return this;
    }

    public AdConfigBuilder setRewardInterval(long seconds) {
        this.rewardInterval = seconds;
        return this;
    }

    public AdConfigBuilder setClickInterval(long seconds) {
        this.clickInterval = seconds;
        return this;
    }

    public AdConfigBuilder setInstallTime(long time) {
        this.installTime = time;
        return this;
    }
}
