package app.concurrent;

import app.media.item.LocalMediaItem;

import java.util.Comparator;

/**
 * Orders items with MediaUtils.compareByName; both arguments must be LocalMediaItem.
 */
public final class SizeComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return MediaUtils.compareByName((LocalMediaItem) obj, (LocalMediaItem) obj2);
    }
}
