package com.torsavia.cast.xcast;

import android.net.Uri;

/**
 * Holds a DocumentImporter and a Uri, so running it starts DocumentImporter.runImport for that
 * Uri.
 */
public final class NetworkUriRunnable implements Runnable {
    public final DocumentImporter importer;
    public final Uri uri;

    public NetworkUriRunnable(DocumentImporter documentImporter, Uri uri) {
        this.importer = documentImporter;
        this.uri = uri;
    }

    @Override
    public final void run() {
        DocumentImporter.runImport(this.importer, this.uri);
    }
}
