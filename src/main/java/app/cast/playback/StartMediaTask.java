/*
 * Runnable that PlaybackHelper.playNext runs on the I/O executor; it caches the stored duration
 * for path.
 */
package app.cast.playback;

public final class StartMediaTask implements Runnable {
    public final String path;

    public StartMediaTask(String path) {
        this.path = path;
    }

    @Override
    public final void run() {
        PlaybackHelper.startMediaPlayback(path);
    }
}
