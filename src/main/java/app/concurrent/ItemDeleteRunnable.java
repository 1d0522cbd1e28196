package app.concurrent;

import app.cast.task.ItemTask;

/**
 * When run, calls MediaUtils.fetchImageList with the captured task.
 */
public final class ItemDeleteRunnable implements Runnable {
    public final ItemTask task;

    public ItemDeleteRunnable(ItemTask itemTask) {
        this.task = itemTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MediaUtils.fetchImageList(this.task);
    }
}
