/*
 * Runnable that ReorderCallback posts to the RecyclerView when a drag ends; it redraws the list
 * and saves the playlist.
 */
package app.cast.playback;

public final class ScrollRefreshTask implements Runnable {
    public final ReorderCallback callback;

    public ScrollRefreshTask(ReorderCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        ReorderCallback.refreshItems(callback);
    }
}
