/*
 * Resolves the app's storage locations: a base directory from FileLocator and the log and cache
 * files inside it. A single shared instance, created on first use, serves every caller.
 */
package app.settings;

import android.content.Context;

import com.torsavia.cast.xcast.StringDecoder;

import java.io.File;

public class StorageDirs {
    private static StorageDirs instance;

    private StorageDirs() {
    }

    public static StorageDirs getInstance() {
        // The first call creates the instance; later calls return the same object.
        if (instance == null) {
            instance = new StorageDirs();
        }
        return instance;
    }

    public File getBaseDir(Context context) {
        return FileLocator.getDirectory(context, StringDecoder.decode("", ""));
    }

    public String getSubDirName() {
        return StringDecoder.decode("", "");
    }

    /**
     * Only builds the File path; it does not create the file, and getBaseDir is asked again on
     * every call.
     */
    public File getLogFile(Context context) {
        File dir = getBaseDir(context);
        return new File(dir, StringDecoder.decode("", ""));
    }

    /**
     * Resolved the same way as getLogFile, under the same base directory.
     */
    public File getCacheFile(Context context) {
        File dir = getBaseDir(context);
        return new File(dir, StringDecoder.decode("", ""));
    }
}
