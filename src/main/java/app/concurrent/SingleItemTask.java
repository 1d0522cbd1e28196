/*
 * Runnable that calls MediaUtils.listCacheDirectories with the captured DirectoryCallback on
 * whichever thread executes it.
 */
package app.concurrent;

import app.cast.callback.DirectoryCallback;

public final class SingleItemTask implements Runnable {
    public final DirectoryCallback task;

    public SingleItemTask(DirectoryCallback singleTask) {
        this.task = singleTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MediaUtils.listCacheDirectories(this.task);
    }
}
