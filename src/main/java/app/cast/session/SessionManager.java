package app.cast.session;

import java.util.HashMap;
import java.util.Map;

/**
 * Values kept for the current mirroring session, in memory only. MirrorFragment clears them each
 * time it is created, so a new visit starts from nothing.
 */
public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private final Map<String, Object> values = new HashMap<>();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    public synchronized void clear() {
        values.clear();
    }
}
