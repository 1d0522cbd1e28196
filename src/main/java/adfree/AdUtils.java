package adfree;

import android.content.Context;

import app.concurrent.FeatureFlags;

/**
 * Whether this user sees no ads: a premium purchase (subscription or pro) removes them.
 */
public final class AdUtils {
    private AdUtils() {
    }

    public static boolean isAdFree(Context context) {
        return FeatureFlags.isPremium();
    }
}
