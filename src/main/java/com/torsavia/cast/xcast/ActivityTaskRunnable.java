/*
 * Runnable that, when run, calls PhotoCastController.onVolumeHintTimeout for the controller given
 * at construction.
 */
package com.torsavia.cast.xcast;

public final class ActivityTaskRunnable implements Runnable {

    public final PhotoCastController owner;

    public ActivityTaskRunnable(PhotoCastController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PhotoCastController.onVolumeHintTimeout(this.owner);
    }
}
