/*
 * Runnable that defers a call to PhotoListFragment.prepareItemsOn with the fragment and list
 * captured at construction, so it can be posted to a thread or queue.
 */
package app.cast.media;

import java.util.ArrayList;

public final class ArrayListRunnable implements Runnable {
    public final PhotoListFragment owner;
    public final ArrayList items;

    public ArrayListRunnable(PhotoListFragment owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void run() {
        PhotoListFragment.prepareItemsOn(this.owner, this.items);
    }
}
