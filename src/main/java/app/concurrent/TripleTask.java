/*
 * Runnable that passes the captured PlaylistCallback, PlaylistResult and MediaItem to
 * MediaUtils.notifyDownloadResult, so that the call can be posted to another thread.
 */
package app.concurrent;

import app.cast.playback.MediaItem;
import app.cast.callback.PlaylistCallback;

public final class TripleTask implements Runnable {
    public final PlaylistCallback item;
    public final MediaUtils.PlaylistResult r;
    public final MediaItem result;

    public TripleTask(PlaylistCallback mediaTask, MediaUtils.PlaylistResult playlistResult, MediaItem mediaEntry) {
        this.item = mediaTask;
        this.r = playlistResult;
        this.result = mediaEntry;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MediaUtils.notifyDownloadResult(this.item, this.r, this.result);
    }
}
