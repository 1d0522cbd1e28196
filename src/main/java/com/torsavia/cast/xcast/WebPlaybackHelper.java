/*
 * Turns a video item found on a web page into the item to play and hands it to Callback on the
 * main thread. playWithRoute picks a path from the "adjusted" and "remember_route" settings, the
 * alt flag and CastManager's DLNA mode. For application/x-mpegurl items in DLNA mode, the stored
 * "ask_always" and "convert_m3u" choices, or a dialog, decide between converting, resolving and
 * playing as is. Converting and resolving show a progress dialog and pass the work to MediaUtils,
 * and the static dispatch methods take the converted results and build a new item to post.
 */
package com.torsavia.cast.xcast;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import app.browser.VideoItem;
import app.cast.playback.CastManager;
import app.cast.playback.MediaItem;
import log.AppLog;
import app.concurrent.AppExecutors;
import app.concurrent.DialogHelper;
import app.concurrent.MediaUtils;
import app.concurrent.PrefStore;
import app.concurrent.PrefsUtils;

public class WebPlaybackHelper {
    /**
     * Used as the dialog context; its finishing and destroyed checks decide whether a dialog is
     * shown and whether a converted result is delivered.
     */
    private Activity activity;
    /**
     * May be null, in which case notifyListener drops every result.
     */
    private Callback callback;

    public interface Callback {
        void onResult(MediaItem item);
    }

    public WebPlaybackHelper(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    // Entry points used by the dialog listeners and loader callbacks.
    public static void dispatchDeclineAndPlay(WebPlaybackHelper webPlaybackHelper, VideoItem videoItem, DialogInterface dialogInterface, int i) {
        webPlaybackHelper.declineAndPlay(videoItem, dialogInterface, i);
    }

    public static void dispatchDeclineAndRequest(WebPlaybackHelper webPlaybackHelper, VideoItem videoItem, DialogInterface dialogInterface, int i) {
        webPlaybackHelper.declineAndRequest(videoItem, dialogInterface, i);
    }

    public static void dispatchAcceptAndConvert(WebPlaybackHelper webPlaybackHelper, VideoItem videoItem, DialogInterface dialogInterface, int i) {
        webPlaybackHelper.acceptAndConvert(videoItem, dialogInterface, i);
    }

    /**
     * The parameter order differs from dispatchStreamConverted (pref, resolution, caption here
     * versus caption, pref, duration there), so each caller must match its own target.
     */
    public static void dispatchPlaylistConverted(WebPlaybackHelper webPlaybackHelper, ProgressDialog dialog, VideoItem videoItem, boolean pref, String resolution, String caption, String title, long duration, MediaUtils.PlaylistResult playlistResult, String cacheUrl) {
        webPlaybackHelper.playConvertedPlaylist(dialog, videoItem, pref, resolution, caption, title, duration, playlistResult, cacheUrl);
    }

    public static void dispatchAcceptAndConvertAlt(WebPlaybackHelper webPlaybackHelper, VideoItem videoItem, DialogInterface dialogInterface, int i) {
        webPlaybackHelper.acceptAndConvertAlt(videoItem, dialogInterface, i);
    }

    public static void dispatchStreamConverted(WebPlaybackHelper webPlaybackHelper, ProgressDialog dialog, VideoItem videoItem, String caption, boolean pref, long duration, String resolution, String title, MediaUtils.PlaylistResult playlistResult, String cacheUrl) {
        webPlaybackHelper.playConvertedStream(dialog, videoItem, caption, pref, duration, resolution, title, playlistResult, cacheUrl);
    }

    /**
     * The dialog is created even when the activity is gone, and it is handed to the callback so
     * the result handler can dismiss it. The title, caption (held in mime), duration, resolution
     * and preferred flag are read now and passed along with it.
     */
    private void resolveAndConvert(VideoItem item) {
        ProgressDialog dialog = new ProgressDialog(this.activity);
        dialog.setIndeterminate(true);
        if (this.activity != null && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
            dialog.show();
        }
        String title = item.getTitle();
        String mime = item.getCaption();
        long duration = item.getDuration();
        String resolution = item.getResolution();
        boolean pref = item.isPreferred();
        MediaUtils.startSubtitleDownload(item, new ConvertResultCallback(this, dialog, item, mime, pref, duration, resolution, title));
    }

    /**
     * If the activity is finishing or destroyed, nothing happens: the dialog stays open and no
     * result is posted. A null result or an empty localPath dismisses the dialog but also posts
     * nothing, so Callback never fires.
     */
    private void playConvertedStream(ProgressDialog dialog, VideoItem item, String caption, boolean pref, long duration, String resolution, String title, MediaUtils.PlaylistResult result, String cacheUrl) {
        if (this.activity != null && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
            dialog.dismiss();
            if (result != null && !TextUtils.isEmpty(result.localPath)) {
                VideoItem clone = new VideoItem();
                // Live results keep the page URL and other results point at the local file, both
                // with the same prefix; e.g. a non-live localPath "/c/a.ts" becomes
                // "WEVLF6IK:/c/a.ts".
                if (result.isLive) {
                    clone.setUrl("WEVLF6IK:" + item.getUrl());
                } else {
                    clone.setUrl("WEVLF6IK:" + result.localPath);
                }
                clone.setCaption(caption);
                clone.setPreferred(pref);
                clone.setDuration(duration);
                clone.setResolution(resolution);
                clone.setHttpUrl(title);
                clone.setAutoPlay2(true);
                clone.setMimeType2("video/MP2T");
                clone.setHeaders(item.getHeaders());
                // The expanded flag mirrors result.isLive, while setLive copies the source item's
                // own live flag, so the two can differ.
                clone.setExpanded(result.isLive);
                clone.setTitle(item.getName());
                clone.setLive(item.isLive());
                postNotify(clone);
            }
        }
    }

    /**
     * When "always_do" is set, the choice is stored as convert_m3u true and ask_always false, so
     * later m3u8 items skip the dialog and go straight to resolveAndConvert. The dialog is
     * dismissed before resolveAndConvert opens its progress dialog.
     */
    private void acceptAndConvert(VideoItem item, DialogInterface dlg, int which) {
        AppLog.debug("WebPage", "convertM3U/convert");
        if (PrefStore.getBoolean("always_do", false)) {
            PrefStore.putBoolean("convert_m3u", true);
            PrefStore.putBoolean("ask_always", false);
        }
        dlg.dismiss();
        resolveAndConvert(item);
    }

    /**
     * Stores the no-convert choice the same way. Afterwards playWithChoice resolves through
     * resolveAndPlay, as this path does now, while playRemoteWithChoice plays the item directly.
     */
    private void declineAndRequest(VideoItem item, DialogInterface dlg, int which) {
        AppLog.debug("WebPage", "convertM3U/not_convert");
        if (PrefStore.getBoolean("always_do", false)) {
            PrefStore.putBoolean("convert_m3u", false);
            PrefStore.putBoolean("ask_always", false);
        }
        dlg.dismiss();
        resolveAndPlay(item);
    }

    /**
     * Stores the same choice and follows the same flow as acceptAndConvert.
     */
    private void acceptAndConvertAlt(VideoItem item, DialogInterface dlg, int which) {
        AppLog.debug("WebPage", "convertM3U/convert");
        boolean checked = false;
        if (PrefStore.getBoolean("always_do", false)) {
            PrefStore.putBoolean("convert_m3u", true);
            PrefStore.putBoolean("ask_always", false);
        }
        dlg.dismiss();
        resolveAndConvert(item);
    }

    /**
     * Stores the no-convert choice like declineAndRequest, but plays the item unresolved, which
     * matches what playRemoteWithChoice does once the choice is stored.
     */
    private void declineAndPlay(VideoItem item, DialogInterface dlg, int which) {
        AppLog.debug("WebPage", "convertM3U/not_convert");
        if (PrefStore.getBoolean("always_do", false)) {
            PrefStore.putBoolean("convert_m3u", false);
            PrefStore.putBoolean("ask_always", false);
        }
        dlg.dismiss();
        playDirect(item);
    }

    /**
     * Uses the same guards as playConvertedStream, but the URL gets no prefix, the MIME is
     * application/x-mpegurl and the auto-play flag is left unset; e.g. a live result keeps
     * item.getUrl() unchanged.
     */
    private void playConvertedPlaylist(ProgressDialog dialog, VideoItem item, boolean pref, String resolution, String caption, String title, long duration, MediaUtils.PlaylistResult result, String cacheUrl) {
        if (this.activity != null && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
            dialog.dismiss();
            if (result != null && !TextUtils.isEmpty(result.localPath)) {
                VideoItem clone = new VideoItem();
                if (result.isLive) {
                    clone.setUrl(item.getUrl());
                } else {
                    clone.setUrl(result.localPath);
                }
                clone.setPreferred(pref);
                clone.setResolution(resolution);
                clone.setCaption(caption);
                clone.setHttpUrl(title);
                clone.setDuration(duration);
                clone.setExpanded(result.isLive);
                clone.setHeaders(item.getHeaders());
                clone.setTitle(item.getName());
                clone.setMimeType2("application/x-mpegurl");
                clone.setLive(item.isLive());
                postNotify(clone);
            }
        }
    }

    private void notifyListener(MediaItem item) {
        Callback callback = this.callback;
        if (callback != null) {
            callback.onResult(item);
        }
    }

    /**
     * Only application/x-mpegurl items are handled, and any other MIME returns without playing or
     * calling back. ask_always defaults to true, so with nothing stored the first such item always
     * prompts.
     */
    private void playWithChoice(VideoItem item) {
        boolean alwaysAsk = PrefStore.getBoolean("ask_always", true);
        boolean convert = PrefStore.getBoolean("convert_m3u", false);
        if (item.getMime().equals("application/x-mpegurl")) {
            if (alwaysAsk) {
                DialogHelper.showAlwaysDoDialog(this.activity, new PurchaseDialogListenerB(this, item), new PurchaseDialogListenerC(this, item));
            } else if (convert) {
                resolveAndConvert(item);
            } else {
                resolveAndPlay(item);
            }
        }
    }

    /**
     * Makes the same decision as playWithChoice, except that the no-convert branch plays the item
     * directly instead of resolving it first.
     */
    private void playRemoteWithChoice(VideoItem item) {
        if (item.getMime().equals("application/x-mpegurl")) {
            boolean alwaysAsk = PrefStore.getBoolean("ask_always", true);
            boolean convert = PrefStore.getBoolean("convert_m3u", false);
            if (alwaysAsk) {
                DialogHelper.showAlwaysDoDialog(this.activity, new ResolutionClickListener(this, item), new PurchaseDialogListener(this, item));
            } else if (convert) {
                resolveAndConvert(item);
            } else {
                playDirect(item);
            }
        }
    }

    /**
     * A null or empty URL ends here silently, with no callback.
     */
    private void playDirect(VideoItem item) {
        if (TextUtils.isEmpty(item.getUrl())) {
            return;
        }
        postNotify(item);
    }

    /**
     * Works like resolveAndConvert but hands the item to MediaUtils.runOnWorker with a
     * DirectSourceCallback, and it applies to any MIME.
     */
    private void resolveAndPlay(VideoItem item) {
        ProgressDialog dialog = new ProgressDialog(this.activity);
        dialog.setIndeterminate(true);
        if (this.activity != null && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
            dialog.show();
        }
        String title = item.getTitle();
        String mime = item.getCaption();
        long duration = item.getDuration();
        boolean pref = item.isPreferred();
        String resolution = item.getResolution();
        MediaUtils.runOnWorker(item, new DirectSourceCallback(this, dialog, item, pref, resolution, mime, title, duration));
    }

    /**
     * Callback.onResult is always run through the AppExecutors main-thread executor, whatever
     * thread the result came from.
     */
    private void postNotify(final MediaItem item) {
        AppExecutors.getInstance().runOnMain(() -> WebPlaybackHelper.this.notifyListener(item));
    }

    public void play(VideoItem item) {
        playWithRoute(item, false);
    }

    public void playWithRoute(VideoItem item, boolean alt) {
        if (item == null) {
            return;
        }
        AppLog.debug("playing_page", "web/" + item.getUrl());
        // Without an adjusted, unremembered route the item is resolved before playing, unless forced.
        if ((!PrefStore.getBoolean("adjusted", false) || PrefsUtils.getBoolean(this.activity, "remember_route", false)) && !alt) {
            if (CastManager.getInstance().isDlna()) {
                playWithChoice(item);
                return;
            } else {
                resolveAndPlay(item);
                return;
            }
        }
        // Reached when alt is true, or when "adjusted" is stored true and "remember_route" is
        // false; e.g. adjusted=true, remember_route=false and alt=false on a non-DLNA cast plays
        // the item directly, with no resolving.
        if (CastManager.getInstance().isDlna()) {
            playRemoteWithChoice(item);
        } else {
            playDirect(item);
        }
    }
}
