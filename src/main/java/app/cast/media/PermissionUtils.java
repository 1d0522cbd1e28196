package app.cast.media;

import android.content.pm.PackageManager;

/**
 * Reading permission request results (LocalPermissionFragment).
 */
final class PermissionUtils {

    private PermissionUtils() {
    }

    /** True when there is at least one result and every one is granted. */
    static boolean isAllGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
