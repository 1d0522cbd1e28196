package app.concurrent;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import theme.ThemeUtils;

/** Screen sizes, unit conversions and system bar (status / navigation bar) styling. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    // ---------------------------------------------------------------- units

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                metrics(context)));
    }

    public static int dpToPx(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    public static int dpToPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                metrics(context)));
    }

    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    // ---------------------------------------------------------------- sizes

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getStatusBarHeight(Resources resources) {
        return systemDimen(resources, "status_bar_height");
    }

    public static int getStatusBarHeight(Context context) {
        return getStatusBarHeight(context.getResources());
    }

    public static int getNavigationBarHeight(Resources resources) {
        return systemDimen(resources, "navigation_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getNavigationBarHeight(context.getResources());
    }

    /** Height of a standard toolbar (action bar), 56 dp in Material. */
    public static int getToolbarHeight(Resources resources) {
        return resources.getDimensionPixelSize(
                androidx.appcompat.R.dimen.abc_action_bar_default_height_material);
    }

    private static int systemDimen(Resources resources, String name) {
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    // ---------------------------------------------------------------- system bars

    private static WindowInsetsControllerCompat controller(Window window) {
        return WindowCompat.getInsetsController(window, window.getDecorView());
    }

    private static void prepareBars(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    /** Dark status bar icons when light is true (for light backgrounds), light icons otherwise. */
    public static void setLightStatusBar(boolean light, Window window) {
        if (window == null) {
            return;
        }
        WindowInsetsControllerCompat c = controller(window);
        if (c != null) {
            c.setAppearanceLightStatusBars(light);
        }
    }

    private static void setLightNavigationBar(boolean light, Window window) {
        WindowInsetsControllerCompat c = controller(window);
        if (c != null) {
            c.setAppearanceLightNavigationBars(light);
        }
    }

    /** Status bar icons for a dark (light icons) or light (dark icons) theme. */
    public static void setStatusBarStyle(boolean dark, Window window) {
        if (window == null) {
            return;
        }
        prepareBars(window);
        setLightStatusBar(!dark, window);
    }

    public static void applyStatusBar(boolean dark, Window window) {
        setStatusBarStyle(dark, window);
    }

    /** Status and navigation bar icons for a dark or light theme. */
    public static void applySystemBarStyle(boolean dark, Window window) {
        if (window == null) {
            return;
        }
        prepareBars(window);
        setLightStatusBar(!dark, window);
        setLightNavigationBar(!dark, window);
    }

    public static void applyDarkMode(boolean dark, Window window) {
        applySystemBarStyle(dark, window);
    }

    public static void applyWindowTheme(boolean dark, Window window) {
        applySystemBarStyle(dark, window);
    }

    /** Navigation bar icons following the current theme. */
    public static void applyNavigationBar(Window window) {
        if (window == null) {
            return;
        }
        prepareBars(window);
        setLightNavigationBar(!ThemeUtils.isDarkTheme(), window);
    }

    public static void setNavigationBarStyle(Window window) {
        applyNavigationBar(window);
    }

    /** Lets the window draw the system bar backgrounds, with icons following the current theme. */
    public static void prepareWindow(Window window) {
        if (window == null) {
            return;
        }
        prepareBars(window);
        setLightStatusBar(!ThemeUtils.isDarkTheme(), window);
    }

    public static void setupWindow(Window window) {
        prepareWindow(window);
    }

    public static void setStatusBarColor(int color, Window window) {
        if (window == null) {
            return;
        }
        prepareBars(window);
        window.setStatusBarColor(color);
        // Dark icons on a light colour, light icons on a dark one.
        setLightStatusBar(isLightColor(color), window);
    }

    public static void setTransparentStatusBar(Window window) {
        if (window == null) {
            return;
        }
        prepareBars(window);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Content is laid out behind transparent status and navigation bars. */
    public static void setEdgeToEdge(Window window) {
        if (window == null) {
            return;
        }
        prepareBars(window);
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    /** The window fills the whole screen width and height (below the status bar). */
    public static void setFullscreenWindow(Window window) {
        if (window == null) {
            return;
        }
        prepareBars(window);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
    }

    private static boolean isLightColor(int color) {
        if (Color.alpha(color) < 128) {
            return !ThemeUtils.isDarkTheme();
        }
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color)
                + 0.114 * Color.blue(color)) / 255.0;
        return luminance > 0.5;
    }
}
