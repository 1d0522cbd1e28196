package primaryinit;

import android.content.Context;

import app.browser.AdHostBlocker;
import app.browser.RouteConfigLoader;

/**
 * First set-up step of the browser home page: loads the route scripts that pages opened from the
 * home grid get injected, and the ad-host block list used while they load.
 */
public final class PrimaryInit {
    private PrimaryInit() {
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        RouteConfigLoader.getInstance().ensureLoaded();
        AdHostBlocker.getInstance();
    }
}
