package app.jsbridge;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

/** Cookie lookups for the sniffer: the stored session cookie and the WebView cookie jar. */
public final class CookieHelper {
    private static final String PREFS = "cookie_helper";
    private static final String KEY = "cookie";

    private CookieHelper() {
    }

    /** The session cookie kept by setCookie, or "" when none was stored. */
    public static String getCookie(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
    }

    public static void setCookie(Context context, String cookie) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, cookie).apply();
    }

    /** True when the WebView cookie jar holds a cookie for url. */
    public static boolean hasCookie(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            return !TextUtils.isEmpty(CookieManager.getInstance().getCookie(url));
        } catch (Exception e) {
            return false;
        }
    }
}
