package app.concurrent;

import android.content.Context;

import com.torsavia.cast.xcast.XCastContextWrapper;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's cache directories: rootPath is the cache on primary storage (external if there is
 * one, else internal); the extra paths are the app's caches on other volumes such as an SD card.
 */
public final class StorageDirs {
    public static String rootPath = resolveRootPath();

    private StorageDirs() {
    }

    private static String resolveRootPath() {
        Context context = XCastContextWrapper.getAppContext();
        if (context == null) {
            return "";
        }
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /** The app's cache directories on volumes other than the primary one (may be empty). */
    public static ArrayList<String> getExtraPaths() {
        ArrayList<String> list = new ArrayList<>();
        Context context = XCastContextWrapper.getAppContext();
        if (context == null) {
            return list;
        }
        File[] dirs = context.getExternalCacheDirs();
        if (dirs == null) {
            return list;
        }
        for (File dir : dirs) {
            if (dir == null) {
                continue;
            }
            String path = dir.getAbsolutePath();
            if (!path.equals(rootPath) && !list.contains(path)) {
                list.add(path);
            }
        }
        return list;
    }
}
