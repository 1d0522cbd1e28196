package com.torsavia.cast.xcast;

import media.ImageItem;
import playback.PlaybackItem;

/**
 * Captures the image item and the playback item at construction; both go to the static
 * addDownloadedItem when it runs.
 */
public final class ResultRunnable implements Runnable {
    public final PhotoCastFragment fragment;
    public final ImageItem imageItem;
    public final PlaybackItem playbackItem;

    public ResultRunnable(PhotoCastFragment photoCastFragment, ImageItem imageItem, PlaybackItem playbackItem) {
        this.fragment = photoCastFragment;
        this.imageItem = imageItem;
        this.playbackItem = playbackItem;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PhotoCastFragment.addDownloadedItem(this.fragment, this.imageItem, this.playbackItem);
    }
}
