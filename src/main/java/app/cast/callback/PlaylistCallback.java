package app.cast.callback;

import app.concurrent.MediaUtils;

/**
 * Receives the local copy of a remote playlist (null result and url when it could not be made)
 * and the URL it was made from.
 */
public interface PlaylistCallback {
    void onResult(MediaUtils.PlaylistResult result, String url);
}
