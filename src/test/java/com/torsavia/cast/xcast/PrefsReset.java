package com.torsavia.cast.xcast;

import android.content.Context;
import android.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;

/**
 * The app keeps its first Application in a static for the whole test run, so what one test saves
 * (preferences, the IPTV table) is seen by the next; this clears it.
 */
final class PrefsReset {
    static void reset() {
        Context c = XCastContextWrapper.getAppContext();
        if (c == null) {
            return;
        }
        c.getSharedPreferences("xcast_pref_info", 0).edit().clear().commit();
        PreferenceManager.getDefaultSharedPreferences(c).edit().clear().commit();
        c.deleteDatabase("iptv_db.db");
        BillingClient.testOnlyReset();
    }
}
