package app.concurrent;

import android.content.Context;
import android.preference.PreferenceManager;

import com.torsavia.cast.xcast.XCastContextWrapper;

/**
 * Premium gates, read from the entitlements BillingManager.updateEntitlements saves in AppPrefs,
 * and the remote-config switches of the UI.
 */
public abstract class FeatureFlags {
    private static boolean owned(String key) {
        Context context = XCastContextWrapper.getAppContext();
        return context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    /** Remove-ads lifetime, the discounted pro, or a monthly or yearly subscription. */
    public static boolean isSubscribed() {
        return owned("VCLJLJL") || owned("VCLioJLJL") || owned("JLWRIOJKLWFD") || owned("JLWOOFKLWFD");
    }

    /** The pro product. */
    public static boolean isAdFree() {
        return owned("s7vkQunh");
    }

    /** The bookmarks and history product. */
    public static boolean isTrialActive() {
        return owned("cvlfcf");
    }

    /** The recent videos product. */
    public static boolean isLifetimeUnlocked() {
        return owned("eovlfdljf");
    }

    /** The playlist product. */
    public static boolean isPromoActive() {
        return owned("PEWKFKCJL");
    }

    public static boolean isPremium() {
        return isSubscribed() || isAdFree();
    }

    /** A free user: sees ads and meets every gate. */
    public static boolean isFree() {
        return !isPremium();
    }

    public static boolean isPaidOrTrial() {
        return isPremium() || isTrialActive();
    }

    public static boolean isPaidOrLifetime() {
        return isPremium() || isLifetimeUnlocked();
    }

    public static boolean isPaidOrPromo() {
        return isPremium() || isPromoActive();
    }

    public static boolean isEnabled(Context context) {
        return RemoteConfig.getInstance().getInt("share_size", 0) == 1;
    }

    public static boolean hideLastHistory() {
        return RemoteConfig.getInstance().getInt("hide_last_history", 0) == 1;
    }

    public static boolean isTimerEnabled() {
        return RemoteConfig.getInstance().getInt("sleep_timer", 0) == 1;
    }

    public static boolean showTvRemote() {
        return RemoteConfig.getInstance().getInt("tv_remote", 0) == 1;
    }
}
