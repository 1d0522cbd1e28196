// Stand-in for the TV device library (Connect SDK API under com.torsavia.cast.core): UPnP/DLNA media renderer over SOAP (AVTransport, RenderingControl).
package com.torsavia.cast.core.service;

import com.torsavia.cast.core.core.MediaInfo;
import com.torsavia.cast.core.core.Util;
import com.torsavia.cast.core.service.capability.MediaControl;
import com.torsavia.cast.core.service.capability.MediaPlayer;
import com.torsavia.cast.core.service.capability.VolumeControl;
import com.torsavia.cast.core.service.capability.listeners.ResponseListener;
import com.torsavia.cast.core.service.command.ServiceCommandError;
import com.torsavia.cast.core.service.config.ServiceConfig;
import com.torsavia.cast.core.service.config.ServiceDescription;
import com.torsavia.cast.core.service.sessions.LaunchSession;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Control URLs come from the device description XML (ServiceDescription.getLocationXML(), fetched
 * from http://ip:port/ when absent).
 */
public class DLNAService extends DeviceService implements MediaPlayer, MediaControl, VolumeControl {
    static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    static final String RENDERING_CONTROL = "urn:schemas-upnp-org:service:RenderingControl:1";

    private final List<PlayStateListener> playStateListeners = new CopyOnWriteArrayList<>();
    private final List<VolumeListener> volumeListeners = new CopyOnWriteArrayList<>();
    private final List<MediaInfoListener> mediaInfoListeners = new CopyOnWriteArrayList<>();
    private volatile PlayStateStatus lastState;
    private volatile Float lastVolume;
    private String avTransportUrl;
    private String renderingControlUrl;

    public DLNAService(ServiceDescription serviceDescription, ServiceConfig serviceConfig) {
        super(serviceDescription, serviceConfig);
    }

    @Override
    public String getServiceName() {
        return "DLNA";
    }

    /** Reads the control URLs of both services out of the device description. */
    private synchronized void resolveControlUrls() throws IOException, ServiceCommandError {
        if (avTransportUrl != null) return;
        String xml = serviceDescription.getLocationXML();
        if (xml == null) {
            Util.HttpResult r = Util.http("GET", baseUrl(80) + "/", null, null);
            if (!r.ok()) throw new ServiceCommandError(r.code, "Device description answered " + r.code);
            xml = r.body;
            serviceDescription.setLocationXML(xml);
        }
        Matcher m = Pattern.compile("<service>(.*?)</service>", Pattern.DOTALL).matcher(xml);
        while (m.find()) {
            String block = m.group(1);
            String type = Util.tag(block, "serviceType");
            String control = Util.tag(block, "controlURL");
            if (type == null || control == null) continue;
            String url = control.startsWith("http") ? control : baseUrl(80) + (control.startsWith("/") ? "" : "/") + control;
            if (type.startsWith("urn:schemas-upnp-org:service:AVTransport:")) avTransportUrl = url;
            if (type.startsWith("urn:schemas-upnp-org:service:RenderingControl:")) renderingControlUrl = url;
        }
        if (avTransportUrl == null) throw new ServiceCommandError("No AVTransport service in device description");
    }

    /** Sends one SOAP action and returns the response body. */
    private String soap(String serviceType, String action, Map<String, String> args) throws IOException, ServiceCommandError {
        resolveControlUrls();
        String url = serviceType.equals(AV_TRANSPORT) ? avTransportUrl : renderingControlUrl;
        if (url == null) throw notSupported();
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
                + "<s:Body><u:" + action + " xmlns:u=\"" + serviceType + "\">");
        for (Map.Entry<String, String> a : args.entrySet()) {
            body.append('<').append(a.getKey()).append('>').append(Util.escapeXml(a.getValue()))
                    .append("</").append(a.getKey()).append('>');
        }
        body.append("</u:").append(action).append("></s:Body></s:Envelope>");
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "text/xml; charset=\"utf-8\"");
        headers.put("SOAPACTION", "\"" + serviceType + "#" + action + "\"");
        Util.HttpResult r = Util.http("POST", url, headers, body.toString());
        if (!r.ok()) {
            String desc = Util.tag(r.body, "errorDescription");
            throw new ServiceCommandError(r.code, action + " failed" + (desc == null ? "" : ": " + desc));
        }
        return r.body;
    }

    private static Map<String, String> args(String... kv) {
        Map<String, String> m = new java.util.LinkedHashMap<>();
        m.put("InstanceID", "0");
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private interface Call<T> {
        T run() throws IOException, ServiceCommandError;
    }

    private <T> void async(Call<T> call, ResponseListener<T> listener) {
        Util.runInBackground(() -> {
            try {
                Util.postSuccess(listener, call.run());
            } catch (ServiceCommandError e) {
                Util.postError(listener, e);
            } catch (IOException e) {
                Util.postError(listener, new ServiceCommandError(e.toString()));
            }
        });
    }

    @Override
    public void connect(ResponseListener<Object> listener) {
        async(() -> {
            resolveControlUrls();
            connected = true;
            return null;
        }, listener);
    }

    // MediaPlayer

    @Override
    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
        launch(mediaInfo, listener);
    }

    @Override
    public void displayImage(MediaInfo mediaInfo, LaunchListener listener) {
        launch(mediaInfo, listener);
    }

    private void launch(MediaInfo info, LaunchListener listener) {
        async(() -> {
            soap(AV_TRANSPORT, "SetAVTransportURI", args("CurrentURI", info.getUrl(), "CurrentURIMetaData", didl(info)));
            soap(AV_TRANSPORT, "Play", args("Speed", "1"));
            for (MediaInfoListener l : mediaInfoListeners) Util.postSuccess(l, info);
            return new MediaLaunchObject(new LaunchSession(this), this);
        }, listener);
    }

    /** DIDL-Lite item describing the media, with the subtitle as sec:CaptionInfoEx. */
    static String didl(MediaInfo info) {
        String mime = info.getMimeType() == null ? "video/mp4" : info.getMimeType();
        String upnpClass = mime.startsWith("image") ? "object.item.imageItem" : mime.startsWith("audio") ? "object.item.audioItem" : "object.item.videoItem";
        StringBuilder s = new StringBuilder("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
                + " xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
                + " xmlns:sec=\"http://www.sec.co.kr/\"><item id=\"0\" parentID=\"-1\" restricted=\"1\">");
        s.append("<dc:title>").append(Util.escapeXml(info.getTitle())).append("</dc:title>");
        if (info.getDescription() != null) s.append("<dc:description>").append(Util.escapeXml(info.getDescription())).append("</dc:description>");
        s.append("<res protocolInfo=\"http-get:*:").append(Util.escapeXml(mime)).append(":*\">").append(Util.escapeXml(info.getUrl())).append("</res>");
        if (info.getIconUrl() != null) s.append("<upnp:albumArtURI>").append(Util.escapeXml(info.getIconUrl())).append("</upnp:albumArtURI>");
        s.append("<upnp:class>").append(upnpClass).append("</upnp:class>");
        if (info.getSubtitleInfo() != null && info.getSubtitleInfo().getUrl() != null) {
            s.append("<sec:CaptionInfoEx sec:type=\"vtt\">").append(Util.escapeXml(info.getSubtitleInfo().getUrl())).append("</sec:CaptionInfoEx>");
        }
        return s.append("</item></DIDL-Lite>").toString();
    }

    @Override
    public void subscribeMediaInfo(MediaInfoListener listener) {
        mediaInfoListeners.add(listener);
    }

    @Override
    public void closeLaunchSession(LaunchSession session, ResponseListener<Object> listener) {
        stop(listener);
    }

    // MediaControl

    @Override
    public void play(ResponseListener<Object> listener) {
        async(() -> soap(AV_TRANSPORT, "Play", args("Speed", "1")), listener(listener));
    }

    @Override
    public void pause(ResponseListener<Object> listener) {
        async(() -> soap(AV_TRANSPORT, "Pause", args()), listener(listener));
    }

    @Override
    public void stop(ResponseListener<Object> listener) {
        async(() -> soap(AV_TRANSPORT, "Stop", args()), listener(listener));
    }

    @Override
    public void rewind(ResponseListener<Object> listener) {
        Util.postError(listener, notSupported());
    }

    @Override
    public void fastForward(ResponseListener<Object> listener) {
        Util.postError(listener, notSupported());
    }

    @Override
    public void seek(long positionMs, ResponseListener<Object> listener) {
        async(() -> soap(AV_TRANSPORT, "Seek", args("Unit", "REL_TIME", "Target", Util.formatTime(positionMs))), listener(listener));
    }

    /** Adapts an Object listener to the String a SOAP call returns, passing null as result. */
    private static ResponseListener<String> listener(ResponseListener<Object> l) {
        if (l == null) return null;
        return new ResponseListener<String>() {
            @Override
            public void onSuccess(String object) {
                l.onSuccess(null);
            }

            @Override
            public void onError(ServiceCommandError error) {
                l.onError(error);
            }
        };
    }

    @Override
    public void getDuration(DurationListener listener) {
        async(() -> Util.parseTime(Util.tag(soap(AV_TRANSPORT, "GetPositionInfo", args()), "TrackDuration")), listener);
    }

    @Override
    public void getPosition(PositionListener listener) {
        async(() -> Util.parseTime(Util.tag(soap(AV_TRANSPORT, "GetPositionInfo", args()), "RelTime")), listener);
    }

    @Override
    public void subscribePlayState(PlayStateListener listener) {
        playStateListeners.add(listener);
        lastState = null;
        // This stub learns the play state by polling GetTransportInfo at a fixed period. The
        // library instead subscribes to UPnP events with SUBSCRIBE and receives NOTIFY callbacks.
        // Because lastState was just reset, every listener hears the current state again on the
        // next poll, not at once.
        ensurePolling();
    }

    // VolumeControl

    @Override
    public void setVolume(float volume, ResponseListener<Object> listener) {
        int v = Math.round(Math.max(0f, Math.min(1f, volume)) * 100);
        async(() -> soap(RENDERING_CONTROL, "SetVolume", args("Channel", "Master", "DesiredVolume", String.valueOf(v))), listener(listener));
    }

    private float readVolume() throws IOException, ServiceCommandError {
        String v = Util.tag(soap(RENDERING_CONTROL, "GetVolume", args("Channel", "Master")), "CurrentVolume");
        try {
            return Integer.parseInt(v.trim()) / 100f;
        } catch (RuntimeException e) {
            throw new ServiceCommandError("Bad volume: " + v);
        }
    }

    @Override
    public void getVolume(VolumeListener listener) {
        async(this::readVolume, listener);
    }

    @Override
    public void subscribeVolume(VolumeListener listener) {
        volumeListeners.add(listener);
        lastVolume = null;
        // Volume is also polled here with GetVolume, where the library receives RenderingControl
        // events. Failed reads are dropped, so subscribers hear nothing while the TV does not
        // answer.
        ensurePolling();
    }

    @Override
    protected void poll() {
        if (!playStateListeners.isEmpty()) {
            PlayStateStatus state;
            try {
                state = toStatus(Util.tag(soap(AV_TRANSPORT, "GetTransportInfo", args()), "CurrentTransportState"));
            } catch (IOException | ServiceCommandError e) {
                state = PlayStateStatus.ERROR;
            }
            if (state != lastState) {
                lastState = state;
                for (PlayStateListener l : playStateListeners) Util.postSuccess(l, state);
            }
        }
        if (!volumeListeners.isEmpty()) {
            try {
                Float v = readVolume();
                if (!v.equals(lastVolume)) {
                    lastVolume = v;
                    for (VolumeListener l : volumeListeners) Util.postSuccess(l, v);
                }
            } catch (IOException | ServiceCommandError ignored) {
            }
        }
    }

    static PlayStateStatus toStatus(String transportState) {
        if (transportState == null) return PlayStateStatus.Unknown;
        switch (transportState) {
            case "PLAYING": return PlayStateStatus.Playing;
            case "PAUSED_PLAYBACK":
            case "PAUSED_RECORDING": return PlayStateStatus.Paused;
            case "TRANSITIONING": return PlayStateStatus.Buffering;
            case "STOPPED": return PlayStateStatus.Finished;
            case "NO_MEDIA_PRESENT": return PlayStateStatus.Idle;
            default: return PlayStateStatus.Unknown;
        }
    }

    @Override
    public void disconnect() {
        super.disconnect();
        playStateListeners.clear();
        volumeListeners.clear();
        mediaInfoListeners.clear();
    }
}
