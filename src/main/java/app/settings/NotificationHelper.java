/*
 * Provides a lazily created singleton with two notification-related calls. One reports whether the
 * app may post notifications; the other starts an activity with an intent that names this app's
 * package.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.torsavia.cast.xcast.StringDecoder;

public class NotificationHelper {

    private static NotificationHelper instance;

    private NotificationHelper() {}

    /**
     * The field is checked once without the lock and again inside it, and creation happens only
     * under the lock, so concurrent first calls build only one NotificationHelper.
     */
    public static NotificationHelper getInstance() {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Used to check whether current app has notification permission.
     */
    public boolean areNotificationsEnabled(Context context) {
        boolean areNotificationsEnabled;
        // Any exception from NotificationManagerCompat is reported as false, so callers treat an
        // unknown state the same as disabled.
        try {
            areNotificationsEnabled = androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            areNotificationsEnabled = false;
        }
        return areNotificationsEnabled;
    }

    /**
     * Starts an activity for this app's package; older versions also pass the app's uid.
     */
    public void startPackageIntent(Context context) {
        // The cutoff is API level 26. Both branches call startActivity directly, so any exception
        // it throws reaches the caller, unlike areNotificationsEnabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode("", ""));
            intent.putExtra(StringDecoder.decode("", ""), context.getPackageName());
            context.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode("", ""));
            intent.putExtra(StringDecoder.decode("", ""), context.getPackageName());
            intent.putExtra(StringDecoder.decode("", ""), context.getApplicationInfo().uid);
            context.startActivity(intent);
        }
    }
}
