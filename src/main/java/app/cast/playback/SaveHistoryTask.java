package app.cast.playback;

/**
 * Runnable that saves the playback position of one item; reportPosition hands it to the IO
 * executor.
 */
public final class SaveHistoryTask implements Runnable {
    public final CastManager manager;
    public final MediaItem media;

    public SaveHistoryTask(CastManager castManager, MediaItem mediaItem) {
        this.manager = castManager;
        this.media = mediaItem;
    }

    @Override
    public final void run() {
        CastManager.runSaveHistory(this.manager, this.media);
    }
}
