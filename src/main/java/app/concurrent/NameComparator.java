package app.concurrent;

import app.media.MediaItem;

import java.util.Comparator;

/**
 * Orders items with MediaUtils.compareByDuration; both arguments must be LocalMediaItem.
 */
public final class NameComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return MediaUtils.compareByDuration((MediaItem) obj, (MediaItem) obj2);
    }
}
