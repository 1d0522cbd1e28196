/*
 * Adapts WebPlaybackHelper.Callback: each onResult passes the playback MediaItem and the captured
 * controller to PhotoCastController.handleMediaResult.
 */
package com.torsavia.cast.xcast;

import app.cast.playback.MediaItem;

public final class ResultForwarder implements WebPlaybackHelper.Callback {
    public final PhotoCastController controller;

    public ResultForwarder(PhotoCastController photoCastController) {
        this.controller = photoCastController;
    }

    @Override
    public final void onResult(MediaItem playbackItem) {
        PhotoCastController.handleMediaResult(this.controller, playbackItem);
    }
}
