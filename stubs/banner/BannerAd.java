// Stand-in for banner.BannerAd (ad SDK banner; not available here): shows nothing and reports a failed load.
package banner;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

public class BannerAd {
    public interface Listener {
        void onAdLoaded();

        void onAdFailedToLoad(String reason);
    }

    public void show(Activity activity, ViewGroup container, Listener listener) {
        Log.d("BannerAd", "show: no ad SDK, nothing shown");
        if (listener != null) {
            listener.onAdFailedToLoad("no ad SDK");
        }
    }

    public void destroy(ViewGroup container) {
        if (BannerManager.getInstance().getCurrentContainer() == container) {
            BannerManager.getInstance().setCurrentContainer(null);
        }
    }
}
