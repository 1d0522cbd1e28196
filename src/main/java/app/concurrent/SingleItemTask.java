package app.concurrent;

import app.cast.task.SingleTask;

/**
 * When run, calls MediaUtils.listCacheDirectories with the captured task.
 */
public final class SingleItemTask implements Runnable {
    public final SingleTask task;

    public SingleItemTask(SingleTask singleTask) {
        this.task = singleTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MediaUtils.listCacheDirectories(this.task);
    }
}
