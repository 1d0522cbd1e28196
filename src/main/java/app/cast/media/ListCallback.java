package app.cast.media;

import java.util.ArrayList;

import app.cast.callback.MediaListCallback;

/**
 * Passes each loaded list, with the owner, to PhotoListFragment.showSortedList.
 */
public final class ListCallback implements MediaListCallback {
    public final PhotoListFragment owner;

    public ListCallback(PhotoListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoaded(ArrayList list) {
        PhotoListFragment.sortAndLoadOn(this.owner, list);
    }
}
