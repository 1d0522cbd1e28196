/*
 * Serves app settings from PrefsManager through static caches that fill on first use, and falls
 * back to decoded constants or UrlPatterns defaults when a stored value is missing. String getters
 * reload only while their field is empty or null, depending on the getter. Boolean switches use a
 * tri-state int: 0 means unread, 1 means true, -1 means false. Several lookups pick one of two
 * keys by SettingsStore.isEnabled(), and isRestricted combined with any RegionFlags region
 * overrides tracking, restricted mode and the filter list. Nothing here clears a cache, so a
 * preference changed after its first read is not seen again in this process.
 */
package app.settings;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;

import util.UrlPatterns;
import util.UserAgentProvider;
import adlog.AdLogger;
import prefs.PrefsManager;

public abstract class AppConfig extends UserAgentProvider {

    /**
     * These three hosts are appended to the filter list by appendDefaultHosts, and only when
     * SettingsStore reports valid failures and region two applies.
     */
    public static final String DEFAULT_HOST_1 = StringDecoder.decode("", "");
    public static final String DEFAULT_HOST_2 = StringDecoder.decode("", "");
    public static final String DEFAULT_HOST_3 = StringDecoder.decode("", "");

    /**
     * A cached string whose guard checks null is loaded once, even when the loaded value is empty.
     * A guard that uses TextUtils.isEmpty reloads on every call until a non-empty value arrives.
     */
    private static String serverHost;
    private static String accessToken;
    private static String channelId;
    private static String campaign;
    private static String deviceId;
    private static String whitelistJson;
    private static String pushToken;
    private static String referrer;
    private static String sourceName;
    private static String keywordsJson;
    private static String country;
    private static String regionCode;
    private static String bannerUrl;
    public static int launchCounter;
    public static int sessionCounter;
    public static int actionCounter;
    // Cached switches: 0 means the value has not been read yet
    private static int logFlag;
    private static int restrictedCheck;
    private static int notifyFlag;
    private static int legacyFlag;
    private static int restrictedFlag;
    private static int debugFlag;
    private static int prefetchFlag;
    private static int trackingFlag;
    private static int adsFlag;
    private static int syncFlag;
    private static int crashFlag;
    private static int offlineFlag;

    public static final String PREF_KEY_1 = StringDecoder.decode("", "");
    public static final String PREF_KEY_2 = StringDecoder.decode("", "");
    public static final String PREF_KEY_3 = StringDecoder.decode("", "");
    public static final String PREF_KEY_4 = StringDecoder.decode("", "");
    public static final String PREF_KEY_5 = StringDecoder.decode("", "");
    public static final String PREF_KEY_6 = StringDecoder.decode("", "");
    public static final String PREF_KEY_7 = StringDecoder.decode("", "");
    public static final String PREF_KEY_8 = StringDecoder.decode("", "");
    public static final String PREF_KEY_9 = StringDecoder.decode("", "");
    public static final String PREF_KEY_10 = StringDecoder.decode("", "");
    public static final String PREF_KEY_11 = StringDecoder.decode("", "");
    protected static final String PREF_KEY_12 = StringDecoder.decode("", "");
    public static final String PREF_KEY_13 = StringDecoder.decode("", "");
    public static final String PREF_KEY_14 = StringDecoder.decode("", "");

    /**
     * Every mode check below compares against this value, and a missing or empty stored value is
     * replaced by it first, so those checks are true unless a different value is stored.
     */
    public static final String DEFAULT_MODE_VALUE = StringDecoder.decode("", "");
    public static final String DEFAULT_VALUE = StringDecoder.decode("", "");

    private static String cachedData = "";
    private static String style = "";
    private static String wrappedCache = "";
    private static String appName = "";
    private static String cacheKey = "";
    private static String versionPrefix = "";
    private static String appVersion = "";
    private static String resetUrl = "";
    /**
     * Filled by containsBlockedWord on first use and never cleared. Once it holds any entries, the
     * preference is not read again.
     */
    private static ArrayList wordList = new ArrayList();
    private static int taskTimeoutSec = 0;
    private static int pollIntervalMs = 0;
    private static int maxRetries = 0;
    private static int maxThreads = 0;
    private static int bufferEnabled = 0;
    private static int regionFlag = 0;
    private static String region = "";
    private static int saveFlag = 0;
    private static int autoUpdateFlag = 0;
    private static int quotaFlag = 0;
    private static int localeFlag = 0;
    private static int retryFlag = 0;
    private static String sourceRegion = "";
    private static String targetRegion = "";
    private static String fallbackRegion = "";
    public static int stateCounter = 0;

    /**
     * Matches name case-insensitively against the list built by getWhitelistJson. For example, the
     * name "MyHostName" with the list ["hostname"] gives true.
     */
    protected static boolean matchesFilter(Context context, String name) {
        return containsAnyKeyword(context, name, getWhitelistJson(context));
    }

    /**
     * Returns true when url contains any word from the stored JSON word list as a case-insensitive
     * substring. Null context, empty url, or any exception gives false, and the exception is
     * logged through AdLogger.
     */
    public static boolean containsBlockedWord(Context context, String url) {
        try {
            if (context != null && !TextUtils.isEmpty(url)) {
                if (wordList == null) {
                    wordList = new ArrayList();
                }

                // If the stored JSON fails to parse partway through, the words added so far stay
                // in the list, and the catch below returns false for this call.
                if (wordList.size() == 0) {
                    String config = PrefsManager.getInstance().getString(context, StringDecoder.decode("", ""), "");
                    if (!TextUtils.isEmpty(config)) {
                        JSONArray jsonArray = new JSONArray(config);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            wordList.add(jsonArray.getString(i));
                        }
                    }
                }

                // Two decoded fallback words keep the list from being empty after this point, so
                // the preference is not read again once the fallback is in place.
                if (wordList.size() == 0) {
                    wordList.add(StringDecoder.decode("", ""));
                    wordList.add(StringDecoder.decode("", ""));
                }

                Iterator it = wordList.iterator();
                while (it.hasNext()) {
                    String str = (String) it.next();
                    if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(url) && url.toLowerCase().contains(str.toLowerCase())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.getInstance().logException(context, e);
        }
        return false;
    }

    /**
     * Parses json again on every call. Null context, empty name or json, and malformed JSON all
     * give false, and a parse error is also logged.
     */
    private static boolean containsAnyKeyword(Context context, String name, String json) {
        try {
            if (context != null && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(json)) {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String keyword = jsonArray.getString(i);
                    if (!TextUtils.isEmpty(keyword) && name.toLowerCase().contains(keyword.toLowerCase())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.getInstance().logException(context, e);
        }
        return false;
    }

    /**
     * Not cached: reads the setting on every call. An empty result is replaced by a decoded
     * fallback before it is compared with DEFAULT_MODE_VALUE.
     */
    protected static boolean isAutoUpdateDisabled(Context context) {
        String value = PrefsManager.getInstance().getConfigString(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        if (TextUtils.isEmpty(value)) {
            value = StringDecoder.decode("", "");
        }
        return value.equals(DEFAULT_MODE_VALUE);
    }

    public static boolean matchesBlockedPattern(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            // Loaded once on the first call with a usable context and url. An empty stored value
            // is replaced by a decoded fallback, and that result stays cached.
            if (keywordsJson == null) {
                keywordsJson = PrefsManager.getInstance().getConfigString(context, StringDecoder.decode("", ""), "");
                if (TextUtils.isEmpty(keywordsJson)) {
                    keywordsJson = StringDecoder.decode("", "");
                }
            }

            try {
                if (!TextUtils.isEmpty(keywordsJson)) {
                    JSONArray jsonArray = new JSONArray(keywordsJson);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String pattern = jsonArray.optString(i);
                        // An invalid pattern throws PatternSyntaxException, which the catch below
                        // handles. That ends the whole check, so later patterns and the
                        // UrlPatterns set are skipped and the method returns false.
                        if (url.matches(pattern)) {
                            return true;
                        }
                    }
                }

                HashSet set = UrlPatterns.getBlockedPatterns(context);
                if (set != null && set.size() > 0) {
                    Iterator it = set.iterator();
                    while (it.hasNext()) {
                        String str = (String) it.next();
                        if (!TextUtils.isEmpty(str) && url.matches(str)) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                AdLogger.getInstance().logException(context, e);
            }
        }
        return false;
    }

    /**
     * Loaded once while null, from one of two keys chosen by SettingsStore.isEnabled().
     */
    public static String getBannerUrl(Context context) {
        if (bannerUrl == null) {
            if (SettingsStore.getInstance(context).isEnabled()) {
                bannerUrl = PrefsManager.getInstance().getString(context, StringDecoder.decode("", ""), "");
            } else {
                bannerUrl = PrefsManager.getInstance().getString(context, StringDecoder.decode("", ""), "");
            }

            // The image is preloaded only on the first load and only for a non-empty url.
            // DiskCacheStrategy.DATA keeps the fetched source bytes on disk, so a later display
            // can skip the network.
            if (!TextUtils.isEmpty(bannerUrl)) {
                Glide.with(context)
                        .load(bannerUrl)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .preload();
            }
        }
        return bannerUrl;
    }

    /**
     * Re-reads the preference while the cache is empty. A read exception is logged but still falls
     * through to the UrlPatterns default, so the result comes from one source or the other.
     */
    public static String getCacheKey(Context context) {
        try {
            if (TextUtils.isEmpty(cacheKey)) {
                cacheKey = PrefsManager.getInstance().getConfigString(context, StringDecoder.decode("", ""), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.getInstance().logException(context, e);
        }

        if (TextUtils.isEmpty(cacheKey)) {
            cacheKey = UrlPatterns.getDefaultCacheKey(context);
        }
        return cacheKey;
    }

    public static String getToken(Context context) {
        if (TextUtils.isEmpty(accessToken)) {
            // The preference lookup already has a decoded default. A second decoded fallback
            // covers a stored value that is empty.
            accessToken = PrefsManager.getInstance().getString(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            if (TextUtils.isEmpty(accessToken)) {
                accessToken = StringDecoder.decode("", "");
            }
        }
        return accessToken;
    }

    protected static int getPageSize(Context context) {
        // A null context gives 50 without touching prefs. A stored value is returned unchecked,
        // including 0 or a negative number.
        return context == null ? 50 : PrefsManager.getInstance().getInt(context, StringDecoder.decode("", ""), 50);
    }

    /**
     * The result is cached in the country field. Otherwise this follows the same read, log and
     * fall back pattern as getCacheKey, using UrlPatterns.getDefaultUserAgent.
     */
    public static String getUserAgent(Context context) {
        try {
            if (TextUtils.isEmpty(country)) {
                country = PrefsManager.getInstance().getString(context, StringDecoder.decode("", ""), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.getInstance().logException(context, e);
        }

        if (TextUtils.isEmpty(country)) {
            country = UrlPatterns.getDefaultUserAgent(context);
        }
        return country;
    }

    public static int getConnectionLimit(Context context) {
        int value = PrefsManager.getInstance().getInt(context, StringDecoder.decode("", ""), 4);
        // Non-positive values fall back to 4. For example, a stored 0 or -2 gives 4, and a stored
        // 8 gives 8.
        return value > 0 ? value : 4;
    }

    /**
     * Same pattern as getCacheKey, with a fallback to UrlPatterns.getDefaultDeviceId.
     */
    public static String getDeviceId(Context context) {
        try {
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = PrefsManager.getInstance().getString(context, StringDecoder.decode("", ""), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.getInstance().logException(context, e);
        }

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UrlPatterns.getDefaultDeviceId(context);
        }
        return deviceId;
    }

    /**
     * Cached in the channelId field, with a fallback to UrlPatterns.getDefaultEndpoint.
     */
    public static String getEndpoint(Context context) {
        try {
            if (TextUtils.isEmpty(channelId)) {
                channelId = PrefsManager.getInstance().getString(context, StringDecoder.decode("", ""), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.getInstance().logException(context, e);
        }

        if (TextUtils.isEmpty(channelId)) {
            channelId = UrlPatterns.getDefaultEndpoint(context);
        }
        return channelId;
    }

    public static int getRefreshInterval(Context context) {
        // 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes. The same value replaces a null
        // context or a non-positive stored value.
        if (context == null) return 30 * 60 * 1000;

        int value = PrefsManager.getInstance().getInt(context, StringDecoder.decode("", ""), 30 * 60 * 1000);
        return value > 0 ? value : 30 * 60 * 1000;
    }

    public static String getRegionCode(Context context) {
        // Uses a null check, so an empty result becomes "" and is cached. It is not read again.
        if (regionCode == null) {
            regionCode = PrefsManager.getInstance().getString(context, StringDecoder.decode("", ""), "");
            if (regionCode == null) {
                regionCode = "";
            }
        }
        return regionCode;
    }

    /**
     * Same pattern as getCacheKey, with a fallback to UrlPatterns.getDefaultRegion.
     */
    public static String getRegion(Context context) {
        try {
            if (TextUtils.isEmpty(region)) {
                region = PrefsManager.getInstance().getString(context, StringDecoder.decode("", ""), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.getInstance().logException(context, e);
        }

        if (TextUtils.isEmpty(region)) {
            region = UrlPatterns.getDefaultRegion(context);
        }
        return region;
    }

    /**
     * Reads a config string rather than a plain string, and falls back to
     * UrlPatterns.getDefaultAppVersion.
     */
    public static String getAppVersion(Context context) {
        try {
            if (TextUtils.isEmpty(appVersion)) {
                appVersion = PrefsManager.getInstance().getConfigString(context, StringDecoder.decode("", ""), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.getInstance().logException(context, e);
        }

        if (TextUtils.isEmpty(appVersion)) {
            appVersion = UrlPatterns.getDefaultAppVersion(context);
        }
        return appVersion;
    }

    /**
     * Same pattern as getCacheKey, with a fallback to UrlPatterns.getDefaultAppName.
     */
    public static String getAppName(Context context) {
        try {
            if (TextUtils.isEmpty(appName)) {
                appName = PrefsManager.getInstance().getString(context, StringDecoder.decode("", ""), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.getInstance().logException(context, e);
        }

        if (TextUtils.isEmpty(appName)) {
            appName = UrlPatterns.getDefaultAppName(context);
        }
        return appName;
    }

    public static boolean isRestrictedMode(Context context) {
        if (context == null) return false;

        // The override is checked on every call, before the cache, so a restricted device in any
        // of the three regions gets false even after restrictedFlag has been set.
        if (isRestricted(context) && (RegionFlags.isRegionThree(context) || RegionFlags.isRegionOne(context) || RegionFlags.isRegionTwo(context))) {
            return false;
        }

        if (restrictedFlag == 0) {
            String value;
            // The key depends on SettingsStore.isEnabled() only at the first read, because the
            // result is cached.
            if (SettingsStore.getInstance(context).isEnabled()) {
                value = PrefsManager.getInstance().getConfigString(context, StringDecoder.decode("", ""), DEFAULT_MODE_VALUE);
            } else {
                value = PrefsManager.getInstance().getConfigString(context, StringDecoder.decode("", ""), DEFAULT_MODE_VALUE);
            }
            if (TextUtils.isEmpty(value)) {
                value = DEFAULT_MODE_VALUE;
            }
            restrictedFlag = value.equals(DEFAULT_MODE_VALUE) ? 1 : -1;
        }

        return restrictedFlag == 1;
    }

    /**
     * No fallback here, and exceptions are printed but not logged through AdLogger. If the read
     * throws on the first call, the method returns the field's initial null.
     */
    public static String getCampaign(Context context) {
        try {
            if (TextUtils.isEmpty(campaign)) {
                campaign = PrefsManager.getInstance().getConfigString(context, StringDecoder.decode("", ""), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return campaign;
    }

    /**
     * Same as getCampaign: no fallback, and the result can be null.
     */
    public static String getPushToken(Context context) {
        try {
            if (TextUtils.isEmpty(pushToken)) {
                pushToken = PrefsManager.getInstance().getConfigString(context, StringDecoder.decode("", ""), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pushToken;
    }

    /**
     * Same as getCampaign: no fallback, and the result can be null.
     */
    public static String getReferrer(Context context) {
        try {
            if (TextUtils.isEmpty(referrer)) {
                referrer = PrefsManager.getInstance().getConfigString(context, StringDecoder.decode("", ""), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return referrer;
    }

    /**
     * Same pattern as getCacheKey, with a fallback to UrlPatterns.getDefaultSourceName.
     */
    public static String getSourceName(Context context) {
        try {
            if (TextUtils.isEmpty(sourceName)) {
                sourceName = PrefsManager.getInstance().getString(context, StringDecoder.decode("", ""), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.getInstance().logException(context, e);
        }

        if (TextUtils.isEmpty(sourceName)) {
            sourceName = UrlPatterns.getDefaultSourceName(context);
        }
        return sourceName;
    }

    public static boolean isCrashReportEnabled(Context context) {
        // Stores the raw int rather than a tri-state value. Only 1 means true, so a stored 2 is
        // cached and gives false. A stored 0 leaves the field at 0, so the preference is read
        // again on the next call.
        if (crashFlag == 0) {
            crashFlag = PrefsManager.getInstance().getInt(context, StringDecoder.decode("", ""), 1);
        }
        return crashFlag == 1;
    }

    public static boolean isLogEnabled(Context context) {
        if (logFlag == 0) {
            // Standard tri-state cache, with a default of true when the preference is absent.
            logFlag = PrefsManager.getInstance().getBoolean(context, StringDecoder.decode("", ""), true) ? 1 : -1;
        }
        return logFlag == 1;
    }

    public static boolean isNotificationEnabled(Context context) {
        if (notifyFlag == 0) {
            notifyFlag = PrefsManager.getInstance().getBoolean(context, StringDecoder.decode("", ""), true) ? 1 : -1;
        }
        return notifyFlag == 1;
    }

    /**
     * A null context gives true without filling the cache.
     */
    public static boolean isCacheEnabled(Context context) {
        if (context == null) return true;

        if (legacyFlag == 0) {
            legacyFlag = PrefsManager.getInstance().getBoolean(context, StringDecoder.decode("", ""), true) ? 1 : -1;
        }
        return legacyFlag == 1;
    }

    public static boolean isTrackingEnabled(Context context) {
        if (context == null) return false;

        if (trackingFlag == 0) {
            // The override is checked only while trackingFlag is 0, and it returns without
            // caching. Once a call outside the override caches a value, later calls return that
            // value and skip this check.
            if (isRestricted(context) && (RegionFlags.isRegionThree(context) || RegionFlags.isRegionOne(context) || RegionFlags.isRegionTwo(context))) {
                return false;
            }

            String value;
            if (SettingsStore.getInstance(context).isEnabled()) {
                value = PrefsManager.getInstance().getConfigString(context, StringDecoder.decode("", ""), DEFAULT_MODE_VALUE);
            } else {
                value = PrefsManager.getInstance().getConfigString(context, StringDecoder.decode("", ""), DEFAULT_MODE_VALUE);
            }
            if (TextUtils.isEmpty(value)) {
                value = DEFAULT_MODE_VALUE;
            }
            trackingFlag = value.equals(DEFAULT_MODE_VALUE) ? 1 : -1;
        }
        return trackingFlag == 1;
    }

    public static boolean isAdsEnabled(Context context) {
        if (adsFlag == 0) {
            adsFlag = PrefsManager.getInstance().getBoolean(context, StringDecoder.decode("", ""), true) ? 1 : -1;
        }
        return adsFlag == 1;
    }

    /**
     * Not cached: reads the preference on every call.
     */
    public static boolean isAnalyticsEnabled(Context context) {
        return PrefsManager.getInstance().getBoolean(context, StringDecoder.decode("", ""), true);
    }

    /**
     * Not cached, and a null context gives true. An empty stored value counts as
     * DEFAULT_MODE_VALUE.
     */
    public static boolean isStandardMode(Context context) {
        if (context == null) return true;

        String value = PrefsManager.getInstance().getConfigString(context, StringDecoder.decode("", ""), DEFAULT_MODE_VALUE);
        if (TextUtils.isEmpty(value)) {
            value = DEFAULT_MODE_VALUE;
        }
        return value.equals(DEFAULT_MODE_VALUE);
    }

    /**
     * Appends the three default hosts to the JSON array in host, or to a new array when host is
     * empty. If host is malformed JSON, the exception is printed and host is returned unchanged.
     */
    private static String appendDefaultHosts(Context context, String host) {
        try {
            if (SettingsStore.getInstance(context).isFailuresValid() && RegionFlags.isRegionTwo(context)) {
                host = !TextUtils.isEmpty(host)
                        ? new JSONArray(host).put(DEFAULT_HOST_1).put(DEFAULT_HOST_2).put(DEFAULT_HOST_3).toString()
                        : new JSONArray().put(DEFAULT_HOST_1).put(DEFAULT_HOST_2).put(DEFAULT_HOST_3).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return host;
    }

    /**
     * Built once while the field is null: read from one of two keys, extended with two UrlPatterns
     * filter keywords for a restricted device in any region, then passed through
     * appendDefaultHosts.
     */
    private static String getWhitelistJson(Context context) {
        try {
            if (whitelistJson == null) {
                if (SettingsStore.getInstance(context).isEnabled()) {
                    whitelistJson = PrefsManager.getInstance().getConfigString(context, StringDecoder.decode("", ""), "");
                } else {
                    whitelistJson = PrefsManager.getInstance().getConfigString(context, StringDecoder.decode("", ""), "");
                }
                if (isRestricted(context) && (RegionFlags.isRegionThree(context) || RegionFlags.isRegionOne(context) || RegionFlags.isRegionTwo(context))) {
                    try {
                        if (!TextUtils.isEmpty(whitelistJson)) {
                            JSONArray jsonArray = new JSONArray(whitelistJson);
                            jsonArray.put(UrlPatterns.getFilterKeyword(context));
                            jsonArray.put(UrlPatterns.getSecondaryFilterKeyword(context));
                            whitelistJson = jsonArray.toString();
                        } else {
                            JSONArray jsonArray = new JSONArray();
                            jsonArray.put(UrlPatterns.getFilterKeyword(context));
                            jsonArray.put(UrlPatterns.getSecondaryFilterKeyword(context));
                            whitelistJson = jsonArray.toString();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                whitelistJson = appendDefaultHosts(context, whitelistJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.getInstance().logException(context, e);
        }

        // Storing "" here makes the null guard above false, so a failed or empty build is not
        // retried.
        if (whitelistJson == null) {
            whitelistJson = "";
        }
        return whitelistJson;
    }

    public static boolean isDebugMode(Context context) {
        if (context == null) return false;

        if (debugFlag == 0) {
            // Tri-state cache. An empty stored value counts as DEFAULT_MODE_VALUE, so the default
            // result is true.
            String value = PrefsManager.getInstance().getConfigString(context, StringDecoder.decode("", ""), DEFAULT_MODE_VALUE);
            if (TextUtils.isEmpty(value)) {
                value = DEFAULT_MODE_VALUE;
            }
            debugFlag = value.equals(DEFAULT_MODE_VALUE) ? 1 : -1;
        }
        return debugFlag == 1;
    }

    public static String getServerHost(Context context) {
        if (serverHost == null) {
            if (SettingsStore.getInstance(context).isEnabled()) {
                // Only the else branch replaces null with "". If getPageUrl returns null, the
                // field stays null and is fetched again on the next call.
                serverHost = SettingsStore.getInstance(context).getPageUrl();
            } else {
                serverHost = PrefsManager.getInstance().getConfigString(context, StringDecoder.decode("", ""), "");
                if (serverHost == null) {
                    serverHost = "";
                }
            }
        }
        return serverHost;
    }

    public static int getRetryLimit(Context context) {
        int value = PrefsManager.getInstance().getInt(context, StringDecoder.decode("", ""), 3);
        // Only 0 is replaced by 3. A negative stored value is returned as is.
        return value == 0 ? 3 : value;
    }

    public static boolean isOfflineMode(Context context) {
        if (offlineFlag == 0) {
            offlineFlag = PrefsManager.getInstance().getBoolean(context, StringDecoder.decode("", ""), true) ? 1 : -1;
        }
        return offlineFlag == 1;
    }

    public static boolean isSyncEnabled(Context context) {
        if (syncFlag == 0) {
            syncFlag = PrefsManager.getInstance().getBoolean(context, StringDecoder.decode("", ""), true) ? 1 : -1;
        }
        return syncFlag == 1;
    }

    public static boolean isRestricted(Context context) {
        // Both the key and the default depend on SettingsStore.isEnabled() at the first read:
        // false when enabled, true otherwise. Later changes to that setting do not affect the
        // cached result.
        if (restrictedCheck == 0) {
            if (SettingsStore.getInstance(context).isEnabled()) {
                restrictedCheck = PrefsManager.getInstance().getBoolean(context, StringDecoder.decode("", ""), false) ? 1 : -1;
            } else {
                restrictedCheck = PrefsManager.getInstance().getBoolean(context, StringDecoder.decode("", ""), true) ? 1 : -1;
            }
        }
        return restrictedCheck == 1;
    }

    public static boolean isPrefetchEnabled(Context context) {
        if (prefetchFlag == 0) {
            prefetchFlag = PrefsManager.getInstance().getBoolean(context, StringDecoder.decode("", ""), true) ? 1 : -1;
        }
        return prefetchFlag == 1;
    }

    protected static boolean isEnabledByDefault(Context context) {
        // Not cached. A null context gives true without reading prefs.
        return context == null ? true : PrefsManager.getInstance().getBoolean(context, StringDecoder.decode("", ""), true);
    }
}
