/*
 * Process-wide single list of media items. addItems appends, clearItems empties, and getItems
 * returns a fresh copy, so changing the returned list leaves the stored one alone.
 */
package app.browser;

import java.util.ArrayList;
import java.util.List;

public class MediaQueue {

    private static final MediaQueue instance = new MediaQueue();
    private final List items = new ArrayList();

    private MediaQueue() {
    }

    public static MediaQueue getInstance() {
        return instance;
    }

    public void addItems(List list) {
        items.addAll(list);
    }

    public void clearItems() {
        items.clear();
    }

    public List getItems() {
        return new ArrayList(items);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

}
