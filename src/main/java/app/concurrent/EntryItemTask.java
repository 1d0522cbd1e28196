/*
 * Runnable that passes the captured MediaItem and PlaylistCallback to
 * MediaUtils.downloadHlsPlaylist on whichever thread executes it.
 */
package app.concurrent;

import app.cast.playback.MediaItem;
import app.cast.callback.PlaylistCallback;

public final class EntryItemTask implements Runnable {
    public final MediaItem entry;
    public final PlaylistCallback item;

    public EntryItemTask(MediaItem mediaEntry, PlaylistCallback mediaTask) {
        this.entry = mediaEntry;
        this.item = mediaTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MediaUtils.downloadHlsPlaylist(this.entry, this.item);
    }
}
