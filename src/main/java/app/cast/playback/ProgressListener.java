package app.cast.playback;

/**
 * Single callback that ProgressListenerList invokes with the float passed to dispatchProgress.
 */
public interface ProgressListener {
    void onVolumeChanged(float progress);
}
