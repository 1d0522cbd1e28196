package app.concurrent;

import app.cast.playback.MediaEntry;
import app.cast.task.MediaTask;

/**
 * Passes task, playlist result and entry to notifyDownloadResult; TripleRunnable calls
 * notifyDownloadResultNullable with the same three values.
 */
public final class TripleTask implements Runnable {
    public final MediaTask item;
    public final MediaUtils.PlaylistResult r;
    public final MediaEntry result;

    public TripleTask(MediaTask mediaTask, MediaUtils.PlaylistResult playlistResult, MediaEntry mediaEntry) {
        this.item = mediaTask;
        this.r = playlistResult;
        this.result = mediaEntry;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MediaUtils.notifyDownloadResult(this.item, this.r, this.result);
    }
}
