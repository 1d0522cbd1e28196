/*
 * Runnable that defers a call to PhotoListFragment.applyItemsOn with the fragment and list
 * captured at construction, so it can be posted to a thread or queue.
 */
package app.cast.media;

import java.util.ArrayList;

public final class ArrayListTask implements Runnable {
    public final PhotoListFragment owner;
    public final ArrayList items;

    public ArrayListTask(PhotoListFragment owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void run() {
        PhotoListFragment.applyItemsOn(this.owner, this.items);
    }
}
