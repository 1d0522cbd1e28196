/*
 * Raw comparator that casts both arguments to Map.Entry and delegates to
 * MediaUtils.compareEntriesByKey.
 */
package app.concurrent;

import java.util.Comparator;
import java.util.Map;

public final class EntryComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return MediaUtils.compareEntriesByKey((Map.Entry) obj, (Map.Entry) obj2);
    }
}
