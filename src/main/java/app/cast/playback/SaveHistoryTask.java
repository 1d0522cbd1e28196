package app.cast.playback;

/**
 * Runnable that saves the playback position of one item, as reported; reportPosition hands it to
 * the IO executor.
 */
public final class SaveHistoryTask implements Runnable {
    public final CastManager manager;
    public final MediaItem media;
    public final long position;
    public final long duration;

    public SaveHistoryTask(CastManager castManager, MediaItem mediaItem, long position, long duration) {
        this.manager = castManager;
        this.media = mediaItem;
        this.position = position;
        this.duration = duration;
    }

    @Override
    public final void run() {
        CastManager.runSaveHistory(this.manager, this.media, this.position, this.duration);
    }
}
