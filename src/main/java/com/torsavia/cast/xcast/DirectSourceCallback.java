package com.torsavia.cast.xcast;

import android.app.ProgressDialog;

import app.browser.VideoItem;
import app.cast.callback.PlaylistCallback;
import app.concurrent.MediaUtils;

/**
 * Receives the local copy of an HLS playlist made for a web video (WebPlaybackHelper's resolve
 * path) and hands it back, with the item's values read before the work started.
 */
public final class DirectSourceCallback implements PlaylistCallback {
    private final WebPlaybackHelper helper;
    private final ProgressDialog dialog;
    private final VideoItem item;
    private final boolean pref;
    private final String resolution;
    private final String caption;
    private final String title;
    private final long duration;

    public DirectSourceCallback(WebPlaybackHelper helper, ProgressDialog dialog, VideoItem item, boolean pref,
            String resolution, String caption, String title, long duration) {
        this.helper = helper;
        this.dialog = dialog;
        this.item = item;
        this.pref = pref;
        this.resolution = resolution;
        this.caption = caption;
        this.title = title;
        this.duration = duration;
    }

    @Override
    public void onResult(MediaUtils.PlaylistResult result, String url) {
        WebPlaybackHelper.dispatchPlaylistConverted(helper, dialog, item, pref, resolution, caption, title, duration, result, url);
    }
}
