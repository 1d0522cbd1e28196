package app.core;

import android.util.Log;

/** The request log of the app's plain HTTP helpers (written to logcat under "FileLocator"). */
public final class FileLocator {
    private static final FileLocator INSTANCE = new FileLocator();
    private static final String TAG = "FileLocator";

    private FileLocator() {
    }

    public static FileLocator getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.d(TAG, message == null ? "null" : message);
    }
}
