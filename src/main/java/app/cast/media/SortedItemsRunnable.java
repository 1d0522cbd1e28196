/*
 * Runnable that holds a NewUserFragment and a list, and on each run passes both to the static
 * NewUserFragment.sortAndSaveOn.
 */
package app.cast.media;

import java.util.ArrayList;

public final class SortedItemsRunnable implements Runnable {
    public final NewUserFragment fragment;
    public final ArrayList items;

    public SortedItemsRunnable(NewUserFragment newUserFragment, ArrayList arrayList) {
        this.fragment = newUserFragment;
        this.items = arrayList;
    }

    @Override
    public void run() {
        NewUserFragment.sortAndSaveOn(this.fragment, this.items);
    }
}
