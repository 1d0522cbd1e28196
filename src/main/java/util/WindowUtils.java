package util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.WindowManager;

/**
 * Brightness of an activity's window and the music volume, in percent (0..100). A value outside
 * 0..100 (the player passes Integer.MIN_VALUE) means "not set": the window follows the system
 * brightness, and the volume stays as it is.
 */
public final class WindowUtils {
    private WindowUtils() {
    }

    public static void setBrightness(Activity activity, int percent) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = percent < 0 || percent > 100
                ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                : Math.max(0.01f, percent / 100f);
        activity.getWindow().setAttributes(lp);
    }

    /** The window's own brightness in percent, or -1 while it follows the system. */
    public static int getBrightness(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return -1;
        }
        float value = activity.getWindow().getAttributes().screenBrightness;
        return value < 0 ? -1 : Math.round(value * 100);
    }

    /** Volume keys of the activity drive the music stream; a percent in 0..100 also sets its level. */
    public static void setVolumeLevel(Activity activity, int percent) {
        if (activity == null) {
            return;
        }
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (percent < 0 || percent > 100) {
            return;
        }
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null) {
            return;
        }
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(max * percent / 100f), 0);
    }

    /** The music volume in percent. */
    public static int getVolumeLevel(Activity activity) {
        AudioManager audio = activity == null ? null : (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null) {
            return 0;
        }
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max <= 0 ? 0 : Math.round(audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100f / max);
    }
}
