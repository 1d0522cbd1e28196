/*
 * Small display helpers: a clamped progress percentage, an mm:ss text from milliseconds, and
 * system bar flags chosen by the API level, which is read once when the class loads.
 */
package app.util;

import android.os.Build;
import android.view.View;

public abstract class DisplayUtils {
    public static int percentage(long position, long duration) {
        int result = 0;

        if (duration > 0) {
            // Computed in double so that multiplying a large position cannot overflow, then
            // truncated: 30000 of 120000 gives 25, and results outside 0..100 are clamped.
            result = (int) (position * 1.0 / duration * 100);
        }

        return Math.min(Math.max(0, result), 100);
    }

    public static String formatTime(long time) {
        StringBuilder sb = new StringBuilder();

        // Minutes are not wrapped at the hour, so 3725000 ms gives "62:05" and 125000 ms gives
        // "02:05"; negative times print as "00:00".
        long minutes = (time / (60 * 1000));
        long seconds = ((time % (60 * 60 * 1000)) % (60 * 1000)) / 1000;

        if (minutes >= 10) {
            sb.append(minutes);
        }
        else if (minutes > 0) {
            sb.append(0);
            sb.append(minutes);
        }
        else {
            sb.append(0);
            sb.append(0);
        }

        sb.append(":");

        if (seconds >= 10) {
            sb.append(seconds);
        }
        else if (seconds > 0) {
            sb.append(0);
            sb.append(seconds);
        }
        else {
            sb.append(0);
            sb.append(0);
        }
		
        return sb.toString();
    }

    private static final int sdkVersion = Build.VERSION.SDK_INT;

    // When the flag is true the system bars are shown again, otherwise they are hidden.
    public static void setFullscreen(View decorView, boolean fullscreen) {
        if (decorView == null) {
            return;
        }

        if (fullscreen) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        else if (sdkVersion >= 19) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
        else if (sdkVersion >= 16) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }
}
