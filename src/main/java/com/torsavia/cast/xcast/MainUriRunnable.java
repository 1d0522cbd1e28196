/*
 * Defers a call to MainActivity.handleUri, with the activity and Uri captured at construction,
 * until the runnable runs.
 */
package com.torsavia.cast.xcast;

import android.net.Uri;

public final class MainUriRunnable implements Runnable {
    public final MainActivity activity;
    public final Uri uri;

    public MainUriRunnable(MainActivity mainActivity, Uri uri) {
        this.activity = mainActivity;
        this.uri = uri;
    }

    @Override
    public final void run() {
        MainActivity.handleUri(this.activity, this.uri);
    }
}
