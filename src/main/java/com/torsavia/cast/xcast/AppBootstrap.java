/*
 * Sets up process-wide services in two steps: initSdks takes the Application and runs analytics,
 * startup tasks and the ad manager with a fixed config, while initialize takes the first activity
 * and starts the context wrapper, discovery, ad attachment, billing and analytics. A static flag
 * makes the second step run once per process. Two small helpers wrap Glide image loading and the
 * ads check on FeatureFlags.
 */
package com.torsavia.cast.xcast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torsavia.cast.core.discovery.DiscoveryManager;
import com.torsavia.cast.xcast.iab.BillingManager;

import adconfig.AdConfigBuilder;
import ads.AdManager;
import analytics.Analytics;
import startup.StartupTasks;
import app.concurrent.FeatureFlags;
import app.concurrent.RemoteConfig;

public abstract class AppBootstrap {
    /**
     * Plain static boolean with no locking, so the once-only rule holds for calls on one thread.
     * It is set before any init step runs, so if a step throws, later calls still return early.
     */
    private static boolean initialized;

    public static void loadImage(Context ctx, ImageView iv, String url) {
        // Glide ties the request to ctx, so the load follows the lifecycle of that context.
        displayImage(ctx, iv, url);
    }

    public static boolean isAdsEnabled() {
        return checkAdsEnabled();
    }

    public static void initSdks(Application app) {

        // Analytics and startup tasks run before AdManager.init receives its logger and config.
        Analytics.init(app);
        StartupTasks.run();
        AdManager.init(
                app,
                "XCast",
                new CastPermissionChecker(),
                RemoteConfig.getInstance(),
                new AnalyticsLogger(),
                new ImageLoaderAdapter(),
                new AdConfigBuilder()
                        .setInterstitialInterval(300)
                        .setOpenAdInterval(300)
                        .setLoadTimeout(8000)
                        .setPreloadEnabled(true)
                        .setRewardInterval(300)
                        .setClickInterval(30)
                        .setInstallTime(1772748455341L)
        );
    }

    // Runs only once per process, on the first activity that calls it.
    public static void initialize(Activity act) {

        if (initialized) {
            return;
        }
        initialized = true;
        // Takes the Application rather than the activity, so the wrapper does not hold the first
        // activity.
        XCastContextWrapper.initialize(act.getApplication());
        Context appContext = act.getApplicationContext();
        // Keeps a DiscoveryManager that was created earlier and creates one only when none exists.
        if (DiscoveryManager.getInstance() == null) {
            DiscoveryManager.init(appContext);
        }
        // Only the activity that triggers the first call is attached here; later activities return
        // at the flag check.
        AdManager.attach(act);
        BillingManager.getInstance().start();
        Analytics.start();
    }

    private static boolean checkAdsEnabled() {
        // True whenever FeatureFlags.isFree() returns false.
        return !FeatureFlags.isFree();
    }

    private static void displayImage(Context ctx, ImageView iv, String url) {
        Glide.with(ctx)
                .load(url)
                .into(iv);
    }
}
