package utils;

import app.concurrent.DialogUtils;

/** Time formatting for the cast control screen; the format itself is DialogUtils.formatDuration. */
public final class TimeUtils {
    private TimeUtils() {
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour up. */
    public static String formatDuration(long millis) {
        return DialogUtils.formatDuration(millis);
    }
}
