package app.ads;

import android.app.Activity;

import interstitial.InterstitialAds;

/**
 * Shows a full-screen ad through the ad SDK and tells the listener (may be null) once it closes.
 */
public final class AdHelper {
    private AdHelper() {
    }

    public static void showInterstitial(Activity activity, boolean force, StatusListener listener) {
        InterstitialAds.show(activity, force, listener == null ? null : listener::onStatusChanged);
    }
}
