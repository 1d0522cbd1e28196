/*
 * Process-wide map from a local-server path to a SubtitleStore.SubtitleData holding a source
 * location and MIME type. LocalServerMedia fills it for media as well as subtitles.
 */
package app.cast.playback;

import app.cast.connect.SubtitleStore;

import java.util.HashMap;
import java.util.Map;

public class SubtitleCache {
    private static final SubtitleCache INSTANCE = new SubtitleCache();
    private final Map cache = new HashMap();

    private SubtitleCache() {
    }

    public static SubtitleCache getInstance() {
        return INSTANCE;
    }

    public SubtitleStore.SubtitleData get(String key) {
        // Locking the single INSTANCE serializes access to the plain HashMap across threads. A put
        // for an existing key replaces its entry, and a null key is accepted.
        synchronized (INSTANCE) {
            return (SubtitleStore.SubtitleData) this.cache.get(key);
        }
    }

    public void put(String key, String url, String mimeType) {
        synchronized (INSTANCE) {
            this.cache.put(key, new SubtitleStore.SubtitleData(url, mimeType));
        }
    }
}
