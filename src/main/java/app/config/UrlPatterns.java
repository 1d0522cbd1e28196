package app.config;

import android.content.Context;

/**
 * Site URL formats and patterns used by the video resolvers, read from the "url_patterns"
 * settings. Only the Vimeo player-config format has a default (Vimeo's public player endpoint);
 * the others were not in the checkout and are "" until set.
 */
public final class UrlPatterns {
    private static final String PREFS = "url_patterns";
    public static final String DEFAULT_CONFIG_URL_FORMAT = "https://player.vimeo.com/video/%d/config";

    private UrlPatterns() {
    }

    private static String read(Context context, String key, String def) {
        if (context == null) {
            return def;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void set(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** A String.format pattern taking the numeric video id. */
    public static String getConfigUrlFormat(Context context) {
        return read(context, "config_url_format", DEFAULT_CONFIG_URL_FORMAT);
    }

    public static String getServerUrl(Context context) {
        return read(context, "server_url", "");
    }

    public static String getXhembedUrl(Context context) {
        return read(context, "xhembed_url", "");
    }

    public static String getXvidoesSite(Context context) {
        return read(context, "xvideos_site", "");
    }

    public static String getXvideosDomain(Context context) {
        return read(context, "xvideos_domain", "");
    }
}
