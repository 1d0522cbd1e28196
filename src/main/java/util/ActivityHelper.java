package util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;

/**
 * Window of the player activity: full screen without system bars, the screen turning with the
 * device, and a rotate action that locks the other orientation until it is released.
 */
public class ActivityHelper {
    private final Activity activity;
    private boolean orientationLocked;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    /** Hides the status and navigation bars; called again after configuration changes. */
    public void initialize() {
        if (activity.getWindow() == null) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** The screen follows the device's orientation sensor. */
    public void start() {
        orientationLocked = false;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /** Locks the orientation other than the current one (portrait <-> landscape). */
    public void rotate() {
        boolean landscape = activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        orientationLocked = true;
        activity.setRequestedOrientation(landscape
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public boolean isOrientationLocked() {
        return orientationLocked;
    }

    /** Back to following the sensor; false when nothing was locked. */
    public boolean releaseOrientation() {
        if (!orientationLocked) {
            return false;
        }
        start();
        return true;
    }
}
