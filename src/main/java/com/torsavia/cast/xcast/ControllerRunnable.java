/*
 * Runnable that calls the static PhotoCastController.onLayoutMeasured with its stored controller
 * every time it runs.
 */
package com.torsavia.cast.xcast;

public final class ControllerRunnable implements Runnable {
    public final PhotoCastController controller;

    public ControllerRunnable(PhotoCastController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        PhotoCastController.onLayoutMeasured(controller);
    }
}
