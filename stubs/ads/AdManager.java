// Stand-in for ads.AdManager (the app's ad SDK; not available here): loads nothing, shows nothing,
// and reports every requested ad as closed at once.
package ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import adconfig.AdConfig;
import adconfig.AdConfigBuilder;
import provider.EnabledChecker;
import provider.EventLogger;
import provider.ImageLoader;

public final class AdManager {
    private static final String TAG = "AdManager";
    private static final AdManager INSTANCE = new AdManager();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** remoteConfig is the app's RemoteConfig; the stand-in keeps none of the arguments. */
    public static void init(Context context, String appName, EnabledChecker enabledChecker, Object remoteConfig,
                            EventLogger eventLogger, ImageLoader imageLoader, AdConfigBuilder config) {
        Log.d(TAG, "init " + appName + " (no ad SDK: ads are never shown)");
    }

    public static void attach(Activity activity) {
        Log.d(TAG, "attach " + activity.getClass().getSimpleName());
    }

    public void init(Activity activity, AdConfig config) {
        Log.d(TAG, "init rewarded ad for " + activity.getClass().getSimpleName());
    }

    public void load(Activity activity) {
        Log.d(TAG, "load: no ad to load");
    }

    /** Shows nothing; no reward is ever granted. */
    public void show(Activity activity, boolean a, boolean b, boolean c, boolean d) {
        Log.d(TAG, "show: no ad to show");
    }

    /** No ad can be shown, so the listener hears at once that the ad closed. */
    public void request(Activity activity, AdRequestListener listener) {
        Log.d(TAG, "request: no ad, reporting closed");
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
