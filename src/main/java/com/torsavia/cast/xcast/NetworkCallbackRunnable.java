package com.torsavia.cast.xcast;

import app.concurrent.FileUtils;

/**
 * Holds a DocumentImporter and a FileInfo, so running it hands that file to
 * DocumentImporter.deliverResult and the delivery can be scheduled as a Runnable.
 */
public final class NetworkCallbackRunnable implements Runnable {
    public final DocumentImporter importer;
    public final FileUtils.FileInfo fileInfo;

    public NetworkCallbackRunnable(DocumentImporter documentImporter, FileUtils.FileInfo fileInfo) {
        this.importer = documentImporter;
        this.fileInfo = fileInfo;
    }

    @Override
    public final void run() {
        DocumentImporter.deliverResult(this.importer, this.fileInfo);
    }
}
