/*
 * Connects WebPlaybackHelper's result callback to the browser screen: each MediaItem that reaches
 * onResult is passed, together with the held activity, to BrowserActivity.forwardOpenControl.
 */
package com.torsavia.cast.xcast;

import app.cast.playback.MediaItem;

public final class BrowserResultListener implements WebPlaybackHelper.Callback {
    public final BrowserActivity activity;

    public BrowserResultListener(BrowserActivity browserActivity) {
        this.activity = browserActivity;
    }

    @Override // com.torsavia.cast.xcast.WebPlaybackHelper.Callback
    public final void onResult(MediaItem mediaItem) {
        BrowserActivity.forwardOpenControl(this.activity, mediaItem);
    }
}
