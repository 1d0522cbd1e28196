/*
 * Runnable that, when run, calls PhotoCastController.updateSeekBarAlpha for the controller
 * captured at construction.
 */
package com.torsavia.cast.xcast;

public final class PostActionTask implements Runnable {
    public final PhotoCastController host;

    public PostActionTask(PhotoCastController photoCastController) {
        this.host = photoCastController;
    }

    @Override
    public final void run() {
        PhotoCastController.updateSeekBarAlpha(this.host);
    }
}
