/*
 * Runnable that calls PhotoCastController.runDeferredTask on the controller given at construction,
 * whenever its handler or executor runs it.
 */
package com.torsavia.cast.xcast;

public final class RunnableForwarder implements Runnable {
    public final PhotoCastController controller;

    public RunnableForwarder(PhotoCastController photoCastController) {
        this.controller = photoCastController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PhotoCastController.runDeferredTask(this.controller);
    }
}
