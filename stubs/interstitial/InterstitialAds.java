// Stand-in for interstitial.InterstitialAds (ad SDK full-screen ads; not available here): shows nothing and reports closed.
package interstitial;

import android.app.Activity;
import android.util.Log;

public final class InterstitialAds {
    public interface Listener {
        void onAdClosed();
    }

    private InterstitialAds() {
    }

    public static void show(Activity activity, boolean force, Listener listener) {
        Log.d("InterstitialAds", "show: no ad SDK, nothing shown");
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
