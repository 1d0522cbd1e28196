package util;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.torsavia.xplayer.activities.PlayerActivity;

import player.VideoPlayer;

/**
 * Joins a VideoPlayer to its PlayerActivity: while the video plays the screen stays on and the
 * watch timer runs; when the list ends the activity hears onPlayerStopped. Also keeps the
 * player's repeat mode across launches (default preference "xuWEdsJa", read by PlayerActivity).
 */
public class PlaybackHelper implements VideoPlayer.PlaybackObserver {
    static final String KEY_PLAYER_STATE = "xuWEdsJa";

    private final VideoPlayer player;
    private PlayerActivity activity;

    private PlaybackHelper(VideoPlayer player) {
        this.player = player;
    }

    public static PlaybackHelper forPlayer(VideoPlayer player) {
        return new PlaybackHelper(player);
    }

    public void attach(PlayerActivity activity) {
        this.activity = activity;
        if (player != null) {
            player.setPlaybackObserver(this);
        }
    }

    @Override
    public void onPlayingChanged(boolean playing) {
        if (activity == null) {
            return;
        }
        activity.setKeepScreenOn(playing);
        if (playing) {
            activity.startWatchTimer();
        } else {
            activity.stopWatchTimer();
        }
    }

    @Override
    public void onStopped() {
        if (activity != null) {
            activity.onPlayerStopped();
        }
    }

    /** Stores the player's repeat mode for the next launch. */
    public static void saveState(Activity activity, VideoPlayer player) {
        if (activity == null || player == null) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
                .putInt(KEY_PLAYER_STATE, player.getState()).apply();
    }

    /** Drops what only lives while the player is on screen: shown controls, gesture text, timers. */
    public static void clearState(VideoPlayer player) {
        if (player != null) {
            player.clearTransientState();
        }
    }
}
