package app.concurrent;

import app.cast.playback.MediaItem;
import app.cast.callback.PlaylistCallback;

/**
 * When run, starts MediaUtils.downloadPlaylistFile for the captured entry and task, on whichever
 * thread executes it.
 */
public final class EntryItemRunnable implements Runnable {
    public final MediaItem entry;
    public final PlaylistCallback item;

    public EntryItemRunnable(MediaItem mediaEntry, PlaylistCallback mediaTask) {
        this.entry = mediaEntry;
        this.item = mediaTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MediaUtils.downloadPlaylistFile(this.entry, this.item);
    }
}
