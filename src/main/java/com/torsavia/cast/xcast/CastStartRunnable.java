/*
 * Runnable that, when run, calls PhotoCastController.clearPlaybackCache on the controller it was
 * constructed with.
 */
package com.torsavia.cast.xcast;

public final class CastStartRunnable implements Runnable {
    public final PhotoCastController owner;

    public CastStartRunnable(PhotoCastController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PhotoCastController.clearPlaybackCache(owner);
    }
}
