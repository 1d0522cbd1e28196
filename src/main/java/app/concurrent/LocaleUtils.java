package app.concurrent;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import java.util.Locale;

/**
 * The app's chosen locale and its text direction, theme colour lookup, and (under the names its
 * Wi-Fi dialog calls) opening the Wi-Fi and hotspot settings.
 */
public final class LocaleUtils {

    private LocaleUtils() {
    }

    /** The language chosen in the settings (PrefsUtils "language"), else the system's. */
    public static Locale getAppLocale(Context context) {
        return DialogUtils.getLocale(context, PrefsUtils.getLanguage(context));
    }

    public static String getLanguageTag(Locale locale) {
        return locale == null ? "" : locale.toLanguageTag();
    }

    public static boolean isRtlLocale(Locale locale) {
        return locale != null && TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    /** The colour a theme attribute resolves to in this context's theme; 0 when it is unset. */
    public static int resolveColorAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (context == null || !context.getTheme().resolveAttribute(attr, value, true)) return 0;
        if (value.resourceId != 0) {
            return androidx.core.content.ContextCompat.getColor(context, value.resourceId);
        }
        return value.data;
    }

    /** Lets the user turn Wi-Fi on (WifiUtil.enableWifi: the Wi-Fi panel from Android 10 on). */
    public static void applyLocaleChange(Context context) {
        WifiUtil.enableWifi(context);
    }

    /** Opens the hotspot (tethering) settings. */
    public static void refreshLocale(Context context) {
        WifiSettingsOpener.openHotspotSettings(context);
    }
}
