/*
 * Runnable that holds a NewUserFragment and a list, and on each run passes both to the static
 * NewUserFragment.showCachedListOn.
 */
package app.cast.media;

import java.util.ArrayList;

public final class LoadedItemsRunnable implements Runnable {
    public final NewUserFragment fragment;
    public final ArrayList items;

    public LoadedItemsRunnable(NewUserFragment newUserFragment, ArrayList arrayList) {
        this.fragment = newUserFragment;
        this.items = arrayList;
    }

    @Override
    public void run() {
        NewUserFragment.showCachedListOn(this.fragment, this.items);
    }
}
