/*
 * Raw Comparator that casts both arguments to Map.Entry and orders them by
 * HistoryActivity.compareEntries. Sorting elements that are not Map.Entry throws
 * ClassCastException.
 */
package com.torsavia.cast.xcast;

import java.util.Comparator;
import java.util.Map;

public final class HistoryEntryComparator implements Comparator {
    public HistoryEntryComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return HistoryActivity.compareEntries((Map.Entry) obj, (Map.Entry) obj2);
    }
}
