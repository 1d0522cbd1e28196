package app.concurrent;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.torsavia.cast.xcast.XCastContextWrapper;

import java.util.Calendar;

/**
 * Small app-wide checks: Android version, day arithmetic for history lists, whether the Play
 * Store (and so in-app purchase) is present, and the app's version name.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /** True on Android 10 (API 29) and later, where apps can't switch Wi-Fi on by themselves. */
    public static boolean supportsAndroid10() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** Start (local midnight) of the day holding timeMillis: the day key of history lists. */
    public static long getNextDayStart(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** True when both times fall on the same local calendar day. */
    public static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** True when the Google Play Store is installed, so purchases can be offered. */
    public static boolean isAvailable() {
        Context context = XCastContextWrapper.getAppContext();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The app's versionName, or "" when it can't be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (Exception e) {
            return "";
        }
    }
}
