/*
 * Runnable that calls MediaUtils.fetchAudioList with the captured MediaListCallback on whichever
 * thread executes it.
 */
package app.concurrent;

import app.cast.callback.MediaListCallback;

public final class ItemFinishRunnable implements Runnable {
    public final MediaListCallback task;

    public ItemFinishRunnable(MediaListCallback itemTask) {
        this.task = itemTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MediaUtils.fetchAudioList(this.task);
    }
}
