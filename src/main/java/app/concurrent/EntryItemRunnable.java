package app.concurrent;

import app.cast.playback.MediaEntry;
import app.cast.task.MediaTask;

/**
 * When run, starts MediaUtils.startPlaylistDownload for the captured entry and task, on whichever
 * thread executes it.
 */
public final class EntryItemRunnable implements Runnable {
    public final MediaEntry entry;
    public final MediaTask item;

    public EntryItemRunnable(MediaEntry mediaEntry, MediaTask mediaTask) {
        this.entry = mediaEntry;
        this.item = mediaTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MediaUtils.startPlaylistDownload(this.entry, this.item);
    }
}
