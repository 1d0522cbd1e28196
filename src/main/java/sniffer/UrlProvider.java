package sniffer;

import android.content.Context;

/**
 * Redirect targets and the URL marker of the sniffer, read from the "url_provider" settings.
 * Nothing in the checkout holds their values (they were hidden strings), so each is "" until set.
 */
public final class UrlProvider {
    private static final String PREFS = "url_provider";

    private UrlProvider() {
    }

    private static String read(Context context, String key) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public static String getUrlMarker(Context context) {
        return read(context, "url_marker");
    }

    public static String getPrimaryRedirectUrl(Context context) {
        return read(context, "primary_redirect");
    }

    public static String getAlternateRedirectUrl(Context context) {
        return read(context, "alternate_redirect");
    }

    public static String getDefaultRedirectUrl(Context context) {
        return read(context, "default_redirect");
    }

    public static String getFallbackRedirectUrl(Context context) {
        return read(context, "fallback_redirect");
    }
}
