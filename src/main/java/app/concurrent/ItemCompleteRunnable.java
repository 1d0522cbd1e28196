package app.concurrent;

import app.cast.task.ItemTask;

/**
 * When run, calls MediaUtils.fetchVideoList with the captured task.
 */
public final class ItemCompleteRunnable implements Runnable {
    public final ItemTask task;

    public ItemCompleteRunnable(ItemTask task) {
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MediaUtils.fetchVideoList(this.task);
    }
}
