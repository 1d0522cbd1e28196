/*
 * Runnable that stores a PhotoListFragment and a list, and passes both to
 * PhotoListFragment.onItemsLoadedOn when run, so the call can be posted or queued.
 */
package app.cast.media;

import java.util.ArrayList;

public final class ArrayListJob implements Runnable {
    public final PhotoListFragment owner;
    public final ArrayList items;

    public ArrayListJob(PhotoListFragment owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void run() {
        PhotoListFragment.onItemsLoadedOn(this.owner, this.items);
    }
}
