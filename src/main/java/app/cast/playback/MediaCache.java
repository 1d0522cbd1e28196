/*
 * A process-wide singleton map from server path to the MediaItem registered for it, filled by
 * LocalServerMedia.getPlayUrl. A later put for the same path replaces the earlier item.
 */
package app.cast.playback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MediaCache {
    private static final MediaCache INSTANCE = new MediaCache();
    /**
     * ConcurrentHashMap lets threads get and put without a lock, but a null key or item throws
     * NullPointerException.
     */
    private final Map cache = new ConcurrentHashMap();

    private MediaCache() {
    }

    public static MediaCache getInstance() {
        return INSTANCE;
    }

    public void clear() {
        this.cache.clear();
    }

    public MediaItem get(String key) {
        return (MediaItem) this.cache.get(key);
    }

    public void put(String key, MediaItem item) {
        this.cache.put(key, item);
    }
}
