package app.playlist;

/**
 * A cast item that reports its playback to a listener; the listener is detached (set to null)
 * before playback on the TV is stopped.
 */
public interface PlaylistMedia extends app.cast.playback.MediaItem {
    void setListener(Object listener);
}
