/*
 * Sends log text and exceptions to Firebase Crashlytics in non-debug builds and to the device log
 * in debug builds, through one lazily created instance. Both methods catch failures raised while
 * logging and print them instead of passing them on.
 */
package adlog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import appconfig.BuildFlags;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AdLogger {
    private static AdLogger ourInstance;

    public static AdLogger getInstance() {
        if (ourInstance == null) {
            ourInstance = new AdLogger();
        }
        return ourInstance;
    }

    private AdLogger() {
    }

    public void logMessage(Context context, String str) {
        try {
            // Null or empty messages are dropped without logging anything.
            if (!TextUtils.isEmpty(str)) {
                if (!BuildFlags.debug) {
                    FirebaseCrashlytics.getInstance().log(str);
                } else {
                    Log.e("ad_log", str);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logException(Context context, Throwable th) {
        try {
            // The stack trace is printed in every build; only non-debug builds also record the
            // throwable in Crashlytics.
            th.printStackTrace();
            if (!BuildFlags.debug) {
                FirebaseCrashlytics.getInstance().recordException(th);
            }
        } catch (Throwable th2) {
            th2.printStackTrace();
        }
    }
}
