/*
 * Comparator over Folder objects that hands ordering to PhotoListFragment.compareItems. Any
 * non-Folder argument fails the cast with a ClassCastException.
 */
package app.cast.media;

import java.util.Comparator;

import app.media.Folder;

public final class EntryComparator implements Comparator {
    @Override  // java.util.Comparator
    public final int compare(Object first, Object second) {
        return PhotoListFragment.compareItems(((Folder)first), ((Folder)second));
    }
}
