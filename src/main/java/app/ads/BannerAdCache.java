/*
 * Process-wide singleton that reports which container currently holds the shared banner. It asks
 * BannerManager on every call and keeps no state of its own.
 */
package app.ads;

import android.view.ViewGroup;

import banner.BannerManager;

/**
 * Knows which container currently shows the shared banner.
 */
public final class BannerAdCache {
    private static final BannerAdCache INSTANCE = new BannerAdCache();

    private BannerAdCache() {
    }

    public static BannerAdCache getInstance() {
        return INSTANCE;
    }

    public ViewGroup getContainer() {
        return BannerManager.getInstance().getCurrentContainer();
    }
}
