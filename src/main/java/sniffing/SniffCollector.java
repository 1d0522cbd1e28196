package sniffing;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers the requests a page made, so each (page, resource) pair is checked once. A pair seen
 * more than STALE_MS ago counts as stale and is stamped again by refresh.
 */
public final class SniffCollector {
    public static final long STALE_MS = 60_000L;
    private final Map<String, Long> seen = new HashMap<>();

    /**
     * True when the pair was collected before. A pair not seen yet is collected now (and false is
     * returned), so the caller checks it exactly once.
     */
    public synchronized boolean contains(SniffRecord record) {
        String key = record.key();
        if (seen.containsKey(key)) {
            return true;
        }
        seen.put(key, System.currentTimeMillis());
        return false;
    }

    public synchronized boolean isStale(SniffRecord record) {
        Long at = seen.get(record.key());
        return at == null || System.currentTimeMillis() - at > STALE_MS;
    }

    public synchronized void refresh(SniffRecord record) {
        seen.put(record.key(), System.currentTimeMillis());
    }

    public synchronized void clear() {
        seen.clear();
    }
}
