/*
 * Runnable that captures a controller and a playback command. Whenever the task is run, the pair
 * is handed to PhotoCastController.onRemoteEvent, which handles that command for that controller.
 */
package com.torsavia.cast.xcast;

import app.cast.command.PlaybackCommand;

public final class ConfigTask implements Runnable {
    public final PlaybackCommand config;
    public final PhotoCastController host;

    public ConfigTask(PhotoCastController photoCastController, PlaybackCommand playbackCommand) {
        this.host = photoCastController;
        this.config = playbackCommand;
    }

    @Override
    public final void run() {
        PhotoCastController.onRemoteEvent(this.host, this.config);
    }
}
