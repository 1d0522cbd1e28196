package app.concurrent;

import app.cast.media.MediaItem;

import java.util.Comparator;

/**
 * Orders items with MediaUtils.compareByModifiedTime; both arguments must be MediaItem.
 */
public final class MediaItemComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return MediaUtils.compareByModifiedTime((MediaItem) obj, (MediaItem) obj2);
    }
}
