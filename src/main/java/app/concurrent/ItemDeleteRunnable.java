/*
 * Runnable that calls MediaUtils.fetchImageList with the captured MediaListCallback on whichever
 * thread executes it.
 */
package app.concurrent;

import app.cast.callback.MediaListCallback;

public final class ItemDeleteRunnable implements Runnable {
    public final MediaListCallback task;

    public ItemDeleteRunnable(MediaListCallback itemTask) {
        this.task = itemTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MediaUtils.fetchImageList(this.task);
    }
}
