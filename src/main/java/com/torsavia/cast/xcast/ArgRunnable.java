package com.torsavia.cast.xcast;

import app.media.MediaItem;

/**
 * Captures a fragment and an item, and passes both to the static loadItem when run.
 */
public final class ArgRunnable implements Runnable {
    public final PhotoCastFragment fragment;
    public final MediaItem item;

    public ArgRunnable(PhotoCastFragment photoCastFragment, MediaItem mediaItem) {
        this.fragment = photoCastFragment;
        this.item = mediaItem;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.fragment.loadLocalItem(this.item);
    }
}
