package app.site;

import android.content.Context;

/**
 * Site URLs and patterns the browser's chrome client reacts to, read from the "site_patterns"
 * settings. Their values were not in the checkout, so each is "" (matching nothing) until set.
 */
public final class UrlPatterns {
    private static final String PREFS = "site_patterns";

    private UrlPatterns() {
    }

    private static String read(Context context, String key) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    /** Prefix of the wallpaper pages whose image URL is read by script. */
    public static String getWallpaperUrl(Context context) {
        return read(context, "wallpaper_url");
    }

    /** Regex of the pages that are redirected to getRedirectUrl. */
    public static String getPagePattern(Context context) {
        return read(context, "page_pattern");
    }

    public static String getRedirectUrl(Context context) {
        return read(context, "redirect_url");
    }
}
