// Stand-in for the TV device library (Connect SDK API under com.torsavia.cast.core): Roku over its External Control Protocol (HTTP, port 8060).
package com.torsavia.cast.core.service;

import com.torsavia.cast.core.core.MediaInfo;
import com.torsavia.cast.core.core.Util;
import com.torsavia.cast.core.service.capability.MediaControl;
import com.torsavia.cast.core.service.capability.MediaPlayer;
import com.torsavia.cast.core.service.capability.listeners.ResponseListener;
import com.torsavia.cast.core.service.command.ServiceCommandError;
import com.torsavia.cast.core.service.config.ServiceConfig;
import com.torsavia.cast.core.service.config.ServiceDescription;
import com.torsavia.cast.core.service.sessions.LaunchSession;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * ECP requests: GET /query/device-info (connect), POST /launch/2213?t=v|p&u=URL&videoName=&videoFormat=
 * (Roku Media Player), POST /keypress/Play|Fwd|Rev|Home, GET /query/media-player (state, position, duration).
 */
public class RokuService extends DeviceService implements MediaPlayer, MediaControl {
    public static final int PORT = 8060;
    /** Roku Media Player channel, which plays a URL given by ECP launch parameters. */
    public static final String MEDIA_PLAYER_CHANNEL = "2213";

    private final List<PlayStateListener> playStateListeners = new CopyOnWriteArrayList<>();
    private final List<MediaInfoListener> mediaInfoListeners = new CopyOnWriteArrayList<>();
    private volatile PlayStateStatus lastState;

    public RokuService(ServiceDescription serviceDescription, ServiceConfig serviceConfig) {
        super(serviceDescription, serviceConfig);
    }

    @Override
    public String getServiceName() {
        return "Roku";
    }

    private Util.HttpResult get(String path) throws IOException {
        return Util.http("GET", baseUrl(PORT) + path, null, null);
    }

    private Util.HttpResult post(String path) throws IOException {
        return Util.http("POST", baseUrl(PORT) + path, null, "");
    }

    /** Runs an ECP POST in the background and reports its outcome. */
    private void send(String path, ResponseListener<Object> listener) {
        Util.runInBackground(() -> {
            try {
                Util.HttpResult r = post(path);
                if (r.ok()) Util.postSuccess(listener, null);
                else Util.postError(listener, new ServiceCommandError(r.code, "Roku answered " + r.code));
            } catch (IOException e) {
                Util.postError(listener, new ServiceCommandError(e.toString()));
            }
        });
    }

    @Override
    public void connect(ResponseListener<Object> listener) {
        Util.runInBackground(() -> {
            try {
                Util.HttpResult r = get("/query/device-info");
                if (!r.ok()) {
                    Util.postError(listener, new ServiceCommandError(r.code, "Roku answered " + r.code));
                    return;
                }
                if (serviceDescription.getFriendlyName() == null) {
                    String name = Util.tag(r.body, "friendly-device-name");
                    serviceDescription.setFriendlyName(name != null ? name : Util.tag(r.body, "user-device-name"));
                }
                if (serviceDescription.getModelName() == null) serviceDescription.setModelName(Util.tag(r.body, "model-name"));
                connected = true;
                Util.postSuccess(listener, null);
            } catch (IOException e) {
                Util.postError(listener, new ServiceCommandError(e.toString()));
            }
        });
    }

    // MediaPlayer

    @Override
    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
        launch(mediaInfo, "v", listener);
    }

    @Override
    public void displayImage(MediaInfo mediaInfo, LaunchListener listener) {
        launch(mediaInfo, "p", listener);
    }

    private void launch(MediaInfo info, String type, LaunchListener listener) {
        String url = info.getUrl() == null ? "" : info.getUrl();
        String path = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        String format = path.lastIndexOf('.') > path.lastIndexOf('/') ? path.substring(path.lastIndexOf('.') + 1) : "";
        StringBuilder q = new StringBuilder("/launch/" + MEDIA_PLAYER_CHANNEL + "?t=" + type + "&u=" + Util.urlEncode(url));
        if ("v".equals(type)) {
            q.append("&videoName=").append(Util.urlEncode(info.getTitle() == null ? "" : info.getTitle()));
            q.append("&videoFormat=").append(Util.urlEncode(format));
        }
        Util.runInBackground(() -> {
            try {
                Util.HttpResult r = post(q.toString());
                if (!r.ok()) {
                    Util.postError(listener, new ServiceCommandError(r.code, "Roku answered " + r.code));
                    return;
                }
                Util.postSuccess(listener, new MediaLaunchObject(new LaunchSession(this), this));
                for (MediaInfoListener l : mediaInfoListeners) Util.postSuccess(l, info);
            } catch (IOException e) {
                Util.postError(listener, new ServiceCommandError(e.toString()));
            }
        });
    }

    @Override
    public void subscribeMediaInfo(MediaInfoListener listener) {
        mediaInfoListeners.add(listener);
    }

    @Override
    public void closeLaunchSession(LaunchSession session, ResponseListener<Object> listener) {
        send("/keypress/Home", listener);
    }

    // MediaControl

    /** The Play key toggles, so it is sent only when the player is in the other state. */
    private void toggleTo(boolean playing, ResponseListener<Object> listener) {
        Util.runInBackground(() -> {
            try {
                // This stub reads the player state first and may send no key at all. The library's
                // play and pause both send the Play key without any state check.
                String state = Util.attr(get("/query/media-player").body, "player", "state");
                if ("play".equals(state) == playing) {
                    Util.postSuccess(listener, null);
                    return;
                }
                send("/keypress/Play", listener);
            } catch (IOException e) {
                Util.postError(listener, new ServiceCommandError(e.toString()));
            }
        });
    }

    @Override
    public void play(ResponseListener<Object> listener) {
        toggleTo(true, listener);
    }

    @Override
    public void pause(ResponseListener<Object> listener) {
        toggleTo(false, listener);
    }

    @Override
    public void stop(ResponseListener<Object> listener) {
        send("/keypress/Home", listener);
    }

    @Override
    public void rewind(ResponseListener<Object> listener) {
        send("/keypress/Rev", listener);
    }

    @Override
    public void fastForward(ResponseListener<Object> listener) {
        send("/keypress/Fwd", listener);
    }

    @Override
    public void seek(long positionMs, ResponseListener<Object> listener) {
        Util.postError(listener, notSupported());
    }

    private void queryPlayer(boolean duration, ResponseListener<Long> listener) {
        Util.runInBackground(() -> {
            try {
                // Duration and position are read here from /query/media-player, whereas the
                // library's Roku service reports both as not supported.
                Util.HttpResult r = get("/query/media-player");
                if (!r.ok()) {
                    Util.postError(listener, new ServiceCommandError(r.code, "Roku answered " + r.code));
                    return;
                }
                Util.postSuccess(listener, Util.parseMillis(Util.tag(r.body, duration ? "duration" : "position")));
            } catch (IOException e) {
                Util.postError(listener, new ServiceCommandError(e.toString()));
            }
        });
    }

    @Override
    public void getDuration(DurationListener listener) {
        queryPlayer(true, listener);
    }

    @Override
    public void getPosition(PositionListener listener) {
        queryPlayer(false, listener);
    }

    @Override
    public void subscribePlayState(PlayStateListener listener) {
        // Play state is polled here from /query/media-player. The library's Roku service does not
        // support play-state subscription and reports it as not supported.
        playStateListeners.add(listener);
        lastState = null;
        ensurePolling();
    }

    @Override
    protected void poll() {
        if (playStateListeners.isEmpty()) return;
        PlayStateStatus state;
        try {
            Util.HttpResult r = get("/query/media-player");
            state = r.ok() ? toStatus(Util.attr(r.body, "player", "state")) : PlayStateStatus.ERROR;
        } catch (IOException e) {
            state = PlayStateStatus.ERROR;
        }
        if (state != lastState) {
            lastState = state;
            for (PlayStateListener l : playStateListeners) Util.postSuccess(l, state);
        }
    }

    static PlayStateStatus toStatus(String state) {
        if (state == null) return PlayStateStatus.Unknown;
        switch (state) {
            case "play": return PlayStateStatus.Playing;
            case "pause": return PlayStateStatus.Paused;
            case "buffer":
            case "startup": return PlayStateStatus.Buffering;
            case "stop":
            case "close": return PlayStateStatus.Finished;
            case "none": return PlayStateStatus.Idle;
            default: return PlayStateStatus.Unknown;
        }
    }

    @Override
    public void disconnect() {
        super.disconnect();
        playStateListeners.clear();
        mediaInfoListeners.clear();
    }
}
