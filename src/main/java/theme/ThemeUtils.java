package theme;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.torsavia.cast.xcast.R;
import com.torsavia.cast.xcast.XCastContextWrapper;

import app.concurrent.PrefStore;

/**
 * The app theme: "systemDef" follows the system night mode, "Normal" is light and "Dark" is dark.
 * The chosen name is kept in PrefStore; colours and resources are read from theme attributes.
 */
public final class ThemeUtils {

    public static final String SYSTEM_DEFAULT = "systemDef";
    public static final String LIGHT = "Normal";
    public static final String DARK = "Dark";

    private static final String KEY_THEME = "app_theme";

    private ThemeUtils() {
    }

    // ---------------------------------------------------------------- theme name

    public static String getThemeName() {
        String name = PrefStore.getString(KEY_THEME, SYSTEM_DEFAULT);
        return name != null ? name : SYSTEM_DEFAULT;
    }

    public static String getThemeMode() {
        return getThemeName();
    }

    public static void setCurrentTheme(String name) {
        PrefStore.putString(KEY_THEME, name);
    }

    // ---------------------------------------------------------------- style ids

    public static int getThemeResId(String name) {
        if (LIGHT.equals(name)) {
            return R.style.AppTheme_Light;
        }
        if (DARK.equals(name)) {
            return R.style.AppTheme_Dark;
        }
        return isSystemNight() ? R.style.AppTheme_Dark : R.style.AppTheme_Light;
    }

    public static int getThemeResId() {
        return getThemeResId(getThemeName());
    }

    public static int getCurrentThemeResId() {
        return getThemeResId();
    }

    // ---------------------------------------------------------------- light / dark

    /** Whether the app currently shows its dark theme ("systemDef" follows the app's uiMode). */
    public static boolean isDarkTheme() {
        String name = getThemeName();
        if (DARK.equals(name)) {
            return true;
        }
        if (LIGHT.equals(name)) {
            return false;
        }
        return isSystemNight();
    }

    public static boolean isLightTheme() {
        return !isDarkTheme();
    }

    public static boolean isDarkMode() {
        return isDarkTheme();
    }

    private static boolean isSystemNight() {
        Context context = XCastContextWrapper.getAppContext();
        return context != null && getUiMode(context) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** The context's night mode bits: Configuration.UI_MODE_NIGHT_YES / _NO / _UNDEFINED. */
    public static int getUiMode(Context context) {
        return context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
    }

    public static int getLightUiMode() {
        return Configuration.UI_MODE_NIGHT_NO;
    }

    /** System bar style arguments for ScreenUtils: true means dark (light bar icons). */
    public static boolean getStatusBarStyle() {
        return isDarkTheme();
    }

    public static boolean getSystemBarStyle() {
        return isDarkTheme();
    }

    public static boolean getThemeStyle() {
        return isDarkTheme();
    }

    /** The current theme's android:statusBarColor. */
    public static int getStatusBarColor() {
        Context context = XCastContextWrapper.getAppContext();
        Context themed = new android.view.ContextThemeWrapper(context, getCurrentThemeResId());
        return resolveColor(themed, android.R.attr.statusBarColor);
    }

    // ---------------------------------------------------------------- theme attributes

    /** The colour a theme attribute points at (a colour value or a colour resource). */
    public static int resolveColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        if (value.resourceId != 0) {
            return ContextCompat.getColor(context, value.resourceId);
        }
        return value.data;
    }

    public static int getAttrColor(Context context, int attr) {
        return resolveColor(context, attr);
    }

    public static int getThemeColor(Context context, int attr) {
        return resolveColor(context, attr);
    }

    public static int resolveThemeColor(Context context, int attr) {
        return resolveColor(context, attr);
    }

    public static int resolveColorAttr(Context context, int attr) {
        return resolveColor(context, attr);
    }

    /** The resource id (drawable, style, ...) a theme attribute points at, or 0. */
    public static int getAttrResource(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        return value.resourceId;
    }

    public static int getAttrResId(Context context, int attr) {
        return getAttrResource(context, attr);
    }

    public static int getThemeResId(Context context, int attr) {
        return getAttrResource(context, attr);
    }

    /** dp to whole pixels with the app context's density. */
    public static int resolveThemeAttr(int dp) {
        Context context = XCastContextWrapper.getAppContext();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
