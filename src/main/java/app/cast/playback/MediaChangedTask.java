/*
 * Runnable that PlaybackHelper.recordPlayback posts to the main thread; it posts a
 * CastSuccessEvent carrying path.
 */
package app.cast.playback;

public final class MediaChangedTask implements Runnable {
    public final String path;

    public MediaChangedTask(String path) {
        this.path = path;
    }

    @Override
    public final void run() {
        PlaybackHelper.notifyMediaChanged(path);
    }
}
