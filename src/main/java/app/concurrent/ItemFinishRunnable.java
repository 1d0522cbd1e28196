package app.concurrent;

import app.cast.task.ItemTask;

/**
 * When run, calls MediaUtils.fetchAudioList with the captured task.
 */
public final class ItemFinishRunnable implements Runnable {
    public final ItemTask task;

    public ItemFinishRunnable(ItemTask itemTask) {
        this.task = itemTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MediaUtils.fetchAudioList(this.task);
    }
}
