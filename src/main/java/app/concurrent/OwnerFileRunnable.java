package app.concurrent;

import java.io.File;

/**
 * Posted to the main thread by SdCardDeleter. Reports the file as not deleted.
 */
public final class OwnerFileRunnable implements Runnable {
    public final SdCardDeleter owner;
    public final File file;

    public OwnerFileRunnable(SdCardDeleter owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public final void run() {
        SdCardDeleter.dispatchFailed(this.owner, this.file);
    }
}
