package app.battery;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.protect.AppProtection;

/**
 * Asks the user to exempt the app from battery optimisation (needs the
 * REQUEST_IGNORE_BATTERY_OPTIMIZATIONS permission in the manifest). Falls back to the system list
 * of optimised apps when the direct request is not available.
 */
public final class BatteryPermissionHelper {
    private BatteryPermissionHelper() {
    }

    public static void request(Activity activity) {
        if (activity == null || AppProtection.isEnabled(activity)) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            try {
                activity.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
            }
        }
    }
}
