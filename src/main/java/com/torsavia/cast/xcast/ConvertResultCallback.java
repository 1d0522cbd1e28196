package com.torsavia.cast.xcast;

import android.app.ProgressDialog;

import app.browser.VideoItem;
import app.cast.callback.PlaylistCallback;
import app.concurrent.MediaUtils;

/**
 * Receives the result of converting a web HLS video for local serving (WebPlaybackHelper's
 * convert path) and hands it back, with the item's values read before the work started.
 */
public final class ConvertResultCallback implements PlaylistCallback {
    private final WebPlaybackHelper helper;
    private final ProgressDialog dialog;
    private final VideoItem item;
    private final String caption;
    private final boolean pref;
    private final long duration;
    private final String resolution;
    private final String title;

    public ConvertResultCallback(WebPlaybackHelper helper, ProgressDialog dialog, VideoItem item, String caption,
            boolean pref, long duration, String resolution, String title) {
        this.helper = helper;
        this.dialog = dialog;
        this.item = item;
        this.caption = caption;
        this.pref = pref;
        this.duration = duration;
        this.resolution = resolution;
        this.title = title;
    }

    @Override
    public void onResult(MediaUtils.PlaylistResult result, String url) {
        WebPlaybackHelper.dispatchStreamConverted(helper, dialog, item, caption, pref, duration, resolution, title, result, url);
    }
}
