/*
 * Runnable that calls MediaUtils.notifyNoResult with the captured PlaylistCallback on whichever
 * thread executes it.
 */
package app.concurrent;

import app.cast.callback.PlaylistCallback;

public final class ItemTaskRunnable implements Runnable {
    public final PlaylistCallback item;

    public ItemTaskRunnable(PlaylistCallback mediaTask) {
        this.item = mediaTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MediaUtils.notifyNoResult(this.item);
    }
}
