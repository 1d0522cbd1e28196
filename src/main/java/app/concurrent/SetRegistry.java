package app.concurrent;

import java.util.HashSet;
import java.util.Set;

/**
 * App-wide sets of names already reported, so each is logged once per process: entries holds the
 * visited web domains (BrowserChromeClient), failures the hosts that served an m3u8 (VideoSource).
 */
public final class SetRegistry {
    public static final HashSet<String> entries = new HashSet<>();

    public static final Set<String> failures = new HashSet<>();

    private SetRegistry() {
    }
}
