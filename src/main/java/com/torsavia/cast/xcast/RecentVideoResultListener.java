/*
 * Receives WebPlaybackHelper results for the recent-video screen: each MediaItem that reaches
 * onResult is handed, with the held activity, to RecentVideoActivity.handleMediaResult.
 */
package com.torsavia.cast.xcast;

import app.cast.playback.MediaItem;

public final class RecentVideoResultListener implements WebPlaybackHelper.Callback {
    public final RecentVideoActivity activity;

    public RecentVideoResultListener(RecentVideoActivity recentVideoActivity) {
        this.activity = recentVideoActivity;
    }

    @Override // com.torsavia.cast.xcast.WebPlaybackHelper.Callback
    public final void onResult(MediaItem mediaItem) {
        RecentVideoActivity.handleMediaResult(this.activity, mediaItem);
    }
}
