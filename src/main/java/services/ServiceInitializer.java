/*
 * Holds a setup step whose init takes a context and does nothing with it.
 */
package services;

import android.content.Context;

/**
 * Second step of XCastContextWrapper.setUp.
 */
public final class ServiceInitializer {
    private ServiceInitializer() {
    }

    public static void init(Context context) {
    }
}
