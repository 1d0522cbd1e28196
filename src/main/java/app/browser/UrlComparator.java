/*
 * Orders VideoItem objects by delegating to PlayerController.compare.
 */
package app.browser;

import java.util.Comparator;

public final class UrlComparator implements Comparator {

    @Override
    public final int compare(Object obj, Object obj2) {
        return PlayerController.compare((VideoItem) obj, (VideoItem) obj2);
    }
}
