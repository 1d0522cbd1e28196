package app.concurrent;

import app.cast.playback.MediaEntry;
import app.cast.task.MediaTask;

/**
 * Passes task, playlist result and entry to notifyDownloadResultNullable; TripleTask calls
 * notifyDownloadResult with the same three values.
 */
public final class TripleRunnable implements Runnable {
    public final MediaTask item;
    public final MediaUtils.PlaylistResult r;
    public final MediaEntry result;

    public TripleRunnable(MediaTask mediaTask, MediaUtils.PlaylistResult playlistResult, MediaEntry mediaEntry) {
        this.item = mediaTask;
        this.r = playlistResult;
        this.result = mediaEntry;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MediaUtils.notifyDownloadResultNullable(this.item, this.r, this.result);
    }
}
