/*
 * Binds an image item and a playback item to a fragment so that addDownloadedItemInternal runs
 * later with both. The two item types come from different packages: ImageItem from app.media and
 * MediaItem from app.cast.playback.
 */
package com.torsavia.cast.xcast;

import app.media.ImageItem;
import app.cast.playback.MediaItem;

public final class ResultRunnable implements Runnable {
    public final PhotoCastFragment fragment;
    public final ImageItem imageItem;
    public final MediaItem playbackItem;

    public ResultRunnable(PhotoCastFragment photoCastFragment, ImageItem imageItem, MediaItem playbackItem) {
        this.fragment = photoCastFragment;
        this.imageItem = imageItem;
        this.playbackItem = playbackItem;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.fragment.addDownloadedItemInternal(this.imageItem, this.playbackItem);
    }
}
