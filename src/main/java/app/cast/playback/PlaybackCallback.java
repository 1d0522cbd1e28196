package app.cast.playback;

import com.torsavia.cast.core.service.command.ServiceCommandError;

/**
 * Result of a cast start. PlaybackHelper acts only on onSuccess.
 */
public interface PlaybackCallback {
    void onError(ServiceCommandError error);
    void onSuccess();
}
