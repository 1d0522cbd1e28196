package app.concurrent;

import app.media.MediaItem;

import java.util.Comparator;

/**
 * Orders items with MediaUtils.compareByName; both arguments must be LocalMediaItem.
 */
public final class SizeComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return MediaUtils.compareByName((MediaItem) obj, (MediaItem) obj2);
    }
}
