package app.concurrent;

import java.io.File;

/**
 * Runnable that hands file and owner to SdCardDeleter.dispatchDeleted when run (after the media scan).
 */
public final class ScanFileTask implements Runnable {
    public final SdCardDeleter owner;
    public final File file;
    public ScanFileTask(SdCardDeleter owner, File file) {
        this.owner = owner;
        this.file = file;
    }
    @Override
    public final void run() {
        SdCardDeleter.dispatchDeleted(owner, file);
    }
}
