/*
 * Runnable that, when run, calls ConvertCallback.onConvertCheck with the ConvertCallback it was
 * given.
 */
package com.torsavia.cast.xcast;

public final class TaskRunnable implements Runnable {
    public final ConvertCallback task;

    public TaskRunnable(ConvertCallback task) {
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ConvertCallback.onConvertCheck(this.task);
    }
}
