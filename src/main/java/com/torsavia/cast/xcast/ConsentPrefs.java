/*
 * Reads and writes the boolean preference stored under key "v_con" through PrefStore, reading
 * false when it is unset.
 */
package com.torsavia.cast.xcast;

import app.concurrent.PrefStore;

public abstract class ConsentPrefs {
    public static boolean isVConEnabled() {
        return PrefStore.getBoolean("v_con", false);
    }

    public static void setVConEnabled(boolean v) {
        PrefStore.putBoolean("v_con", v);
    }
}
