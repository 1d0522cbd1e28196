/*
 * Playback state callbacks that StateDispatcher sends to each registered listener;
 * PlaybackController implements them.
 */
package app.cast.playback;

public interface PlaybackListener {
    void onBuffering();
    void onCompleted();
    void onError2();
    void onFinished();
    void onPaused();
    void onPlaying();
    void onStopped();
}
