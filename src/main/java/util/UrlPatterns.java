package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Site addresses and patterns the scrapers build URLs from. They are hidden in this checkout, so
 * each one is read from the "url_patterns" preferences under its getter's name and is "" until set
 * there (tests point them at 127.0.0.1).
 */
public class UrlPatterns {
    public static final String PREFS = "url_patterns";

    public static String value(Context context, String name) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.getString(name, "");
    }

    public static String getBaseUrl(Context context) {
        return value(context, "getBaseUrl");
    }

    public static String baseUrl(Context context) {
        return getBaseUrl(context);
    }

    public static String label(Context context) {
        return value(context, "label");
    }

    /** A String.format pattern taking the numeric video id. */
    public static String getApiUrlFormat(Context context) {
        return value(context, "getApiUrlFormat");
    }

    /** A regex a whole link must match. */
    public static String getDirectLinkPattern(Context context) {
        return value(context, "getDirectLinkPattern");
    }

    public static String getUserAgentHeader(Context context) {
        return value(context, "getUserAgentHeader");
    }

    /** A regex a whole link must match. */
    public static String getSourcePagePattern(Context context) {
        return value(context, "getSourcePagePattern");
    }

    public static String getEmbedHost(Context context) {
        return value(context, "getEmbedHost");
    }

    /** A String.format pattern taking the search keyword. */
    public static String getSearchUrlFormat(Context context) {
        return value(context, "getSearchUrlFormat");
    }

    public static String getDomain(Context context) {
        return value(context, "getDomain");
    }

    public static String getHeaderName(Context context) {
        return value(context, "getHeaderName");
    }

    public static String getDefaultUserAgent(Context context) {
        return value(context, "getDefaultUserAgent");
    }

    /** A regex a whole link must match. */
    public static String embedUrlPattern(Context context) {
        return value(context, "embedUrlPattern");
    }

    /** A regex a whole link must match. */
    public static String getStreamPattern(Context context) {
        return value(context, "getStreamPattern");
    }

    // corerest: defaults and keywords for app.settings (AppConfig, ReportUtils, UrlUtils), read the same way
    /** Regexes of blocked URLs: a JSON array of strings under "getBlockedPatterns". */
    public static java.util.HashSet<String> getBlockedPatterns(Context context) {
        java.util.HashSet<String> set = new java.util.HashSet<>();
        String json = value(context, "getBlockedPatterns");
        if (json.isEmpty()) {
            return set;
        }
        try {
            org.json.JSONArray array = new org.json.JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                set.add(array.optString(i));
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return set;
    }

    public static String getDefaultCacheKey(Context context) {
        return value(context, "getDefaultCacheKey");
    }

    public static String getDefaultDeviceId(Context context) {
        return value(context, "getDefaultDeviceId");
    }

    public static String getDefaultEndpoint(Context context) {
        return value(context, "getDefaultEndpoint");
    }

    public static String getDefaultRegion(Context context) {
        return value(context, "getDefaultRegion");
    }

    public static String getDefaultAppVersion(Context context) {
        return value(context, "getDefaultAppVersion");
    }

    public static String getDefaultAppName(Context context) {
        return value(context, "getDefaultAppName");
    }

    public static String getDefaultSourceName(Context context) {
        return value(context, "getDefaultSourceName");
    }

    public static String getFilterKeyword(Context context) {
        return value(context, "getFilterKeyword");
    }

    public static String getSecondaryFilterKeyword(Context context) {
        return value(context, "getSecondaryFilterKeyword");
    }

    public static String getPrimaryHost(Context context) {
        return value(context, "getPrimaryHost");
    }

    public static String getSecondaryHost(Context context) {
        return value(context, "getSecondaryHost");
    }

    public static String getFirstSiteKeyword(Context context) {
        return value(context, "getFirstSiteKeyword");
    }

    public static String getSecondSiteKeyword(Context context) {
        return value(context, "getSecondSiteKeyword");
    }

    public static String getThirdSiteKeyword(Context context) {
        return value(context, "getThirdSiteKeyword");
    }
}
