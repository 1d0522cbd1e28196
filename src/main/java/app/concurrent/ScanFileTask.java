package app.concurrent;

import java.io.File;

/**
 * Runnable that hands file and owner to PermissionUtils.scanFile when run.
 */
public final class ScanFileTask implements Runnable {
    public final PermissionUtils owner;
    public final File file;
    public ScanFileTask(PermissionUtils owner, File file) {
        this.owner = owner;
        this.file = file;
    }
    @Override
    public final void run() {
        PermissionUtils.scanFile(owner, file);
    }
}
