/*
 * Implements EventLogger by passing each event name, bundle and flag unchanged to
 * AnalyticsHelper.logEvent.
 */
package com.torsavia.cast.xcast;

import android.os.Bundle;

import analytics.AnalyticsHelper;
import provider.EventLogger;

public final class AnalyticsLogger implements EventLogger {
    @Override
    public final void logEvent(String str, Bundle bundle, boolean z) {
        AnalyticsHelper.logEvent(str, bundle, z);
    }
}
