package app.concurrent;

import java.io.File;

/**
 * Runnable that hands file and owner to PermissionUtils.deleteFile when run.
 */
public final class DeleteFileTask implements Runnable {
    public final PermissionUtils owner;
    public final File file;
    public DeleteFileTask(PermissionUtils owner, File file) {
        this.owner = owner;
        this.file = file;
    }
    @Override
    public final void run() {
        PermissionUtils.deleteFile(owner, file);
    }
}
