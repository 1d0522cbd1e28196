package app.concurrent;

import java.io.File;

/**
 * Posted to the main thread by SdCardDeleter. Reports the file as deleted once the media scan has been asked for.
 */
public final class OwnerFileTask implements Runnable {
    public final SdCardDeleter owner;
    public final File file;

    public OwnerFileTask(SdCardDeleter owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public final void run() {
        SdCardDeleter.dispatchDeleted(this.owner, this.file);
    }
}
