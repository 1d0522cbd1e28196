package app.protect;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

/**
 * "App protection" as the help page shows it: the app is exempt from battery optimisation, so the
 * system does not stop casting in the background.
 */
public final class AppProtection {
    private AppProtection() {
    }

    public static boolean isEnabled(Activity activity) {
        if (activity == null) {
            return false;
        }
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isIgnoringBatteryOptimizations(activity.getPackageName());
    }
}
