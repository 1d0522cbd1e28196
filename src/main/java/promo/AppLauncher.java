package promo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the promoted TV-remote app: launches it when installed, otherwise shows its store page
 * (store app first, then the web listing).
 */
public final class AppLauncher {
    public static final String TV_REMOTE_PACKAGE = "universal.tv.remote.control.forall.roku";

    private AppLauncher() {
    }

    /** Starts the package's launcher activity; false when it is not installed or has none. */
    public static boolean openApp(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null) {
            return false;
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(launch);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static void openStore(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + TV_REMOTE_PACKAGE)));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + TV_REMOTE_PACKAGE)));
            } catch (ActivityNotFoundException ignored) {
                // No store and no browser: nothing to open.
            }
        }
    }
}
