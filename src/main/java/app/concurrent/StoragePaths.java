package app.concurrent;

import android.content.Context;
import android.os.Environment;

import com.torsavia.cast.xcast.XCastContextWrapper;

import java.io.File;

/**
 * Roots of the device's storage volumes, read from the app's external files dirs (each lies at
 * "<volume>/Android/data/<package>/files").
 */
public final class StoragePaths {
    private StoragePaths() {
    }

    /** Path of the primary shared storage, for example "/storage/emulated/0". */
    public static String getPrimaryPath() {
        File dir = Environment.getExternalStorageDirectory();
        return dir != null ? dir.getAbsolutePath() : null;
    }

    /** Root of the first removable volume (an SD card), or null when none is mounted. */
    public static String getRemovablePath() {
        Context context = XCastContextWrapper.getAppContext();
        if (context == null) {
            return null;
        }
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs == null) {
            return null;
        }
        for (File dir : dirs) {
            if (dir == null) {
                continue;
            }
            try {
                if (!Environment.isExternalStorageRemovable(dir)) {
                    continue;
                }
            } catch (IllegalArgumentException e) {
                continue;
            }
            String path = dir.getAbsolutePath();
            int index = path.indexOf("/Android/data/");
            return index > 0 ? path.substring(0, index) : path;
        }
        return null;
    }
}
