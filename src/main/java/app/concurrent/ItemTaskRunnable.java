package app.concurrent;

import app.cast.task.MediaTask;

/**
 * When run, calls MediaUtils.notifyNoResult with the captured task.
 */
public final class ItemTaskRunnable implements Runnable {
    public final MediaTask item;

    public ItemTaskRunnable(MediaTask mediaTask) {
        this.item = mediaTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MediaUtils.notifyNoResult(this.item);
    }
}
