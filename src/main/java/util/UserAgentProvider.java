package util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

import app.concurrent.FeatureFlags;

/**
 * The User-Agent the scrapers send: the device's WebView one, so pages answer as they do in the
 * browser.
 */
public class UserAgentProvider {

    public static String getUserAgent(Context context) {
        String ua = null;
        try {
            if (context != null) {
                ua = WebSettings.getDefaultUserAgent(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(ua)) {
            ua = System.getProperty("http.agent", "");
        }
        return ua;
    }

    /** The User-Agent for one URL: the one set for it under "ua:" + url in url_patterns, else the default. */
    public static String getUserAgent(Context context, String url) {
        String ua = UrlPatterns.value(context, "ua:" + url);
        return TextUtils.isEmpty(ua) ? getUserAgent(context) : ua;
    }

    public static String userAgent(Context context) {
        return getUserAgent(context);
    }

    public static String getDefaultUserAgent(Context context) {
        return getUserAgent(context);
    }

    /** HD variants are offered to premium users. */
    public static boolean isHdAllowed(Context context) {
        return FeatureFlags.isPremium();
    }

    /** The page-URL suffix the site appends for its app view. */
    public static String getSuffix(Context context) {
        return UrlPatterns.value(context, "getSuffix");
    }
}
