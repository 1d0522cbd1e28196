package androidx.core.app;

import android.content.Context;

/**
 * App code kept in the androidx package: region checks and the log-line step used by
 * app.settings.RegionFlags and LogHelper. The country lists these checks compare the SIM
 * country with are hidden in this checkout, so each check answers with the configured flag
 * alone, and log lines pass through unchanged.
 */
public final class ZoeUtils {
    private ZoeUtils() {
    }

    /** Region A: the configured flag (the SIM country list is hidden). */
    public static boolean b(Context context, boolean configured, String simCountryCode) {
        return configured;
    }

    /** Region B: the configured flag (the SIM country list is hidden). */
    public static boolean c(Context context, boolean configured, String simCountryCode) {
        return configured;
    }

    /** Region C: the configured flag (the SIM country list is hidden). */
    public static boolean d(Context context, boolean configured, String simCountryCode) {
        return configured;
    }

    /** The line as written to the log file. */
    public static String process(Context context, String line) {
        return line;
    }
}
