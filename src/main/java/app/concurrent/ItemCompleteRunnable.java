/*
 * Runnable that calls MediaUtils.fetchVideoList with the captured MediaListCallback on whichever
 * thread executes it.
 */
package app.concurrent;

import app.cast.callback.MediaListCallback;

public final class ItemCompleteRunnable implements Runnable {
    public final MediaListCallback task;

    public ItemCompleteRunnable(MediaListCallback task) {
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MediaUtils.fetchVideoList(this.task);
    }
}
