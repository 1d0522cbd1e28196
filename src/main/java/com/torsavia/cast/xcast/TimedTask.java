package com.torsavia.cast.xcast;

/**
 * Runnable capturing a controller and a long time value; running it calls
 * PhotoCastController.onSeekStatic with both.
 */
public final class TimedTask implements Runnable {
    public final PhotoCastController host;
    public final long time;

    public TimedTask(PhotoCastController photoCastController, long j) {
        this.host = photoCastController;
        this.time = j;
    }

    @Override
    public final void run() {
        PhotoCastController.onSeekStatic(this.host, this.time);
    }
}
