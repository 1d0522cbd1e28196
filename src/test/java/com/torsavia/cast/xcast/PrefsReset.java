package com.torsavia.cast.xcast;

import android.content.Context;
import android.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;

/**
 * The app keeps its first Application in a static for the whole test run, so what one test saves
 * (preferences, the IPTV table) is seen by the next; this clears it. After a test, the next
 * Application is let in and the event bus starts empty, so screens left open hear nothing more.
 */
final class PrefsReset {
    static void afterTest() throws Exception {
        for (String name : new String[]{"application", "instance"}) {
            java.lang.reflect.Field f = XCastContextWrapper.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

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
