/*
 * Handles three control broadcasts. Each recognized action is first re-sent as a local broadcast
 * under the same action name and then applied to the shared CastManager. Play/pause toggles
 * according to the current playing state. Stop updates the rate tracker and then runs the image
 * stop, which detaches the playlist listener, clears the playlist and sends a stop command. Every
 * command's error callback is empty.
 */
package com.torsavia.cast.xcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.playlist.PlaylistMedia;
import app.cast.playback.CastManager;
import app.cast.playback.MediaItem;
import app.cast.playback.PlayerState;

import com.torsavia.cast.core.service.capability.listeners.ResponseListener;
import com.torsavia.cast.core.service.command.ServiceCommandError;

public class LocalControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Intents without an action are ignored, and unrecognized actions pass through every
        // branch without effect.
        if (action == null) {
            return;
        }

        if (action.equals("remote_play_pause")) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("remote_play_pause"));
            togglePlayback();
        } else if (action.equals("remote_stop")) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("remote_stop"));
            stopPlayback();
        } else if (action.equals("IMAGE_REMOTE_STOP")) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("IMAGE_REMOTE_STOP"));
            stopImageCast();
        }
    }

    private void togglePlayback() {

        // The new state is posted only after the command succeeds, so a failed pause or play
        // leaves the posted state unchanged.
        if (CastManager.getInstance().isPlaying()) {
            CastManager.getInstance().pause(new ResponseListener<Object>() {
                @Override
                public void onError(ServiceCommandError serviceCommandError) {

                }

                @Override
                public void onSuccess(Object response) {
                    CastManager.getInstance().postPlayState(PlayerState.PAUSED);
                }
            });
        } else {
            CastManager.getInstance()
                    .play(
                            new ResponseListener<Object>() {
                                @Override
                                public void onError(ServiceCommandError serviceCommandError) {}

                                @Override
                                public void onSuccess(Object response) {
                                    CastManager.getInstance()
                                            .postPlayState(
                                                    PlayerState.PLAYING);
                                }
                            });
        }
    }

    private void stopPlayback() {

        // The tracker is always marked stopped, and it is marked finished here only when no rate
        // run is active.
        CastManager.getInstance().getRateTracker().setStopped(true);
        if (!CastManager.getInstance().isRateRunning()) {
            CastManager.getInstance().getRateTracker().setFinished(true);
        }

        stopImageCast();
    }

    private void stopImageCast() {
        MediaItem currentMedia = CastManager.getInstance().getCurrentMedia();
        // The listener may sit on the current media itself or on the media returned by
        // getOriginal; at most one of the two is cleared.
        if (currentMedia instanceof PlaylistMedia) {
            ((PlaylistMedia) currentMedia).setListener(null);
        } else if (currentMedia != null && (currentMedia.getOriginal() instanceof PlaylistMedia)) {
            ((PlaylistMedia) currentMedia.getOriginal()).setListener(null);
        }
        // Runs whether or not a playlist listener was found.
        CastManager.getInstance().clearPlaylist();
        CastManager.getInstance()
                .stopPlayback(
                        new ResponseListener<Object>() {
                            @Override
                            public void onError(ServiceCommandError serviceCommandError) {}

                            @Override
                            public void onSuccess(Object response) {}
                        });
    }
}
