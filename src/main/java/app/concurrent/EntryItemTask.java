package app.concurrent;

import app.cast.playback.MediaEntry;
import app.cast.task.MediaTask;

/**
 * When run, calls MediaUtils.downloadHlsPlaylist with the captured entry and task.
 */
public final class EntryItemTask implements Runnable {
    public final MediaEntry entry;
    public final MediaTask item;

    public EntryItemTask(MediaEntry mediaEntry, MediaTask mediaTask) {
        this.entry = mediaEntry;
        this.item = mediaTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MediaUtils.downloadHlsPlaylist(this.entry, this.item);
    }
}
