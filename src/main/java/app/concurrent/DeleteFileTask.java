package app.concurrent;

import java.io.File;

/**
 * Runnable that hands file and owner to SdCardDeleter.deleteFile when run.
 */
public final class DeleteFileTask implements Runnable {
    public final SdCardDeleter owner;
    public final File file;
    public DeleteFileTask(SdCardDeleter owner, File file) {
        this.owner = owner;
        this.file = file;
    }
    @Override
    public final void run() {
        owner.deleteFile(file);
    }
}
