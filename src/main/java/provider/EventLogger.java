package provider;

import android.os.Bundle;

/** Event sink the ad SDK reports its events to. */
public interface EventLogger {
    void logEvent(String event, Bundle params, boolean flag);
}
