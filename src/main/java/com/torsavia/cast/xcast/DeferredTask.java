/*
 * Runnable holding one controller; running it calls PhotoCastController.onRetryClicked on that
 * controller and nothing else.
 */
package com.torsavia.cast.xcast;

public final class DeferredTask implements Runnable {
    public final PhotoCastController host;

    public DeferredTask(PhotoCastController photoCastController) {
        this.host = photoCastController;
    }

    @Override
    public final void run() {
        PhotoCastController.onRetryClicked(this.host);
    }
}
