// Stand-in for a TV on this machine, for the TV device library stand-in: answers Roku ECP or a DLNA MediaRenderer (SOAP) on 127.0.0.1 and keeps what it is sent.
package com.torsavia.cast.core.tv;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.torsavia.cast.core.core.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A test or the start run starts it with {@code StandInTv.start(Kind.ROKU, 8060)} (or
 * {@code Kind.DLNA}, port 0 = any free port), calls {@link #pointDiscoveryHere()} so that
 * DiscoveryManager searches it, reads what it was sent through the getters, and stops it with
 * {@link #stop()}. It binds to 127.0.0.1 only. Media URLs on 127.0.0.1/localhost are fetched once
 * (first KiB) to check the phone serves them; other URLs are never fetched.
 */
public class StandInTv {
    public enum Kind { ROKU, DLNA }

    /** Internal transport state. */
    public enum State { NO_MEDIA, PLAYING, PAUSED, STOPPED }

    public static final int ROKU_PORT = 8060;
    public static final int DLNA_PORT = 49152;
    static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    static final String RENDERING_CONTROL = "urn:schemas-upnp-org:service:RenderingControl:1";

    private final Kind kind;
    private final HttpServer server;
    private String friendlyName;

    private String loadedUrl;
    private String title;
    private String mimeType;
    private String subtitleUrl;
    private State state = State.NO_MEDIA;
    private long positionMs;
    private long playingSince;
    private long durationMs = 60000;
    private int volume = 50;
    private int mediaFetchStatus = -1;
    private final List<String> keypresses = new ArrayList<>();
    private final List<String> commands = new ArrayList<>();

    private StandInTv(Kind kind, int port) throws IOException {
        this.kind = kind;
        this.friendlyName = kind == Kind.ROKU ? "Stand-in Roku" : "Stand-in DLNA TV";
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a stand-in TV on 127.0.0.1:port (0 = any free port). */
    public static StandInTv start(Kind kind, int port) throws IOException {
        StandInTv tv = new StandInTv(kind, port);
        tv.server.start();
        return tv;
    }

    public void stop() {
        server.stop(0);
    }

    /** Makes DiscoveryManager search this TV (system properties xcast.discovery.host/ports) and "add by IP" ask a Roku here (xcast.roku.port). */
    public void pointDiscoveryHere() {
        System.setProperty("xcast.discovery.host", getHost());
        System.setProperty("xcast.discovery.ports", String.valueOf(getPort()));
        if (kind == Kind.ROKU) System.setProperty("xcast.roku.port", String.valueOf(getPort()));
    }

    public Kind getKind() { return kind; }
    public String getHost() { return "127.0.0.1"; }
    public int getPort() { return server.getAddress().getPort(); }
    public String getUdn() { return "uuid:stand-in-" + kind.name().toLowerCase() + "-" + getPort(); }
    public synchronized String getFriendlyName() { return friendlyName; }
    public synchronized void setFriendlyName(String name) { friendlyName = name; }
    public synchronized String getLoadedUrl() { return loadedUrl; }
    public synchronized String getTitle() { return title; }
    public synchronized String getMimeType() { return mimeType; }
    public synchronized String getSubtitleUrl() { return subtitleUrl; }
    public synchronized State getState() { updateClock(); return state; }
    public synchronized long getPositionMs() { updateClock(); return positionMs; }
    public synchronized long getDurationMs() { return durationMs; }
    /** Length the TV pretends loaded media has (default 60 s); playback ends there. */
    public synchronized void setDurationMs(long durationMs) { this.durationMs = durationMs; }
    /** Volume 0..100. */
    public synchronized int getVolume() { return volume; }
    public synchronized List<String> getKeypresses() { return new ArrayList<>(keypresses); }
    /** Every command received, e.g. "POST /keypress/Play" or "SOAP Play". */
    public synchronized List<String> getCommands() { return new ArrayList<>(commands); }
    /** HTTP status of fetching the loaded media URL (-1 not tried, 0 failed). */
    public synchronized int getMediaFetchStatus() { return mediaFetchStatus; }

    /** Moves the position on while playing; at the end of the media playback stops. */
    private void updateClock() {
        if (state != State.PLAYING) return;
        long now = System.currentTimeMillis();
        positionMs += now - playingSince;
        playingSince = now;
        if (durationMs > 0 && positionMs >= durationMs) {
            positionMs = durationMs;
            state = State.STOPPED;
        }
    }

    private void setState(State s) {
        updateClock();
        state = s;
        playingSince = System.currentTimeMillis();
    }

    private void load(String url, String title, String mime, String subtitle) {
        loadedUrl = url;
        this.title = title;
        mimeType = mime;
        subtitleUrl = subtitle;
        positionMs = 0;
        mediaFetchStatus = -1;
        fetchMedia(url);
    }

    private void fetchMedia(String url) {
        String host;
        try {
            host = new URL(url).getHost();
        } catch (IOException e) {
            return;
        }
        if (!"127.0.0.1".equals(host) && !"localhost".equals(host)) return;
        Thread t = new Thread(() -> {
            int status;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(2000);
                c.setReadTimeout(3000);
                c.setRequestProperty("Range", "bytes=0-1023");
                status = c.getResponseCode();
                c.disconnect();
            } catch (IOException e) {
                status = 0;
            }
            synchronized (StandInTv.this) {
                if (url.equals(loadedUrl)) mediaFetchStatus = status;
            }
        }, "stand-in-tv-fetch");
        t.setDaemon(true);
        t.start();
    }

    // HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String body = read(ex.getRequestBody());
            synchronized (this) {
                if (kind == Kind.ROKU) roku(ex, path);
                else dlna(ex, path, body);
            }
        } finally {
            ex.close();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange ex, int code, String xml) throws IOException {
        reply(ex, code, "text/xml; charset=\"utf-8\"", xml);
    }

    static void reply(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private String description(String deviceType, String services) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\"><specVersion><major>1</major><minor>0</minor></specVersion>"
                + "<device><deviceType>" + deviceType + "</deviceType>"
                + "<friendlyName>" + Util.escapeXml(friendlyName) + "</friendlyName>"
                + "<manufacturer>" + (kind == Kind.ROKU ? "Roku" : "Stand-in") + "</manufacturer>"
                + "<modelName>Stand-in TV</modelName><modelNumber>1</modelNumber>"
                + "<modelDescription>Stand-in " + (kind == Kind.ROKU ? "Roku" : "DLNA") + " TV</modelDescription>"
                + "<UDN>" + getUdn() + "</UDN><serviceList>" + services + "</serviceList></device></root>";
    }

    // Roku External Control Protocol

    private void roku(HttpExchange ex, String path) throws IOException {
        String method = ex.getRequestMethod();
        if ("GET".equals(method) && "/".equals(path)) {
            reply(ex, 200, description("urn:roku-com:device:player:1-0",
                    "<service><serviceType>urn:roku-com:service:ecp:1</serviceType><serviceId>urn:roku-com:serviceId:ecp1-0</serviceId>"
                            + "<controlURL/><eventSubURL/><SCPDURL>ecp_SCPD.xml</SCPDURL></service>"));
        } else if ("GET".equals(method) && "/query/device-info".equals(path)) {
            // A real Roku's device-info carries many more fields, such as serial number, software
            // version and network details; this answers only UDN, vendor, model and name.
            reply(ex, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><device-info><udn>" + getUdn().substring(5) + "</udn>"
                    + "<vendor-name>Roku</vendor-name><model-name>Stand-in TV</model-name>"
                    + "<friendly-device-name>" + Util.escapeXml(friendlyName) + "</friendly-device-name></device-info>");
        } else if ("GET".equals(method) && "/query/apps".equals(path)) {
            // A real Roku lists every installed channel here; this stub lists only the media
            // player.
            reply(ex, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><apps><app id=\"2213\" type=\"appl\" version=\"1.0\">Roku Media Player</app></apps>");
        } else if ("GET".equals(method) && "/query/media-player".equals(path)) {
            updateClock();
            String s = state == State.PLAYING ? "play" : state == State.PAUSED ? "pause" : state == State.STOPPED ? "stop" : "none";
            reply(ex, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><player error=\"false\" state=\"" + s + "\">"
                    + (state == State.NO_MEDIA ? "" : "<position>" + positionMs + " ms</position><duration>" + durationMs + " ms</duration>")
                    + "</player>");
        } else if ("POST".equals(method) && (path.startsWith("/launch/") || path.startsWith("/input/"))) {
            commands.add("POST " + path);
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String url = q.get("u");
            if (url != null) {
                String t = q.getOrDefault("t", "v");
                String format = q.getOrDefault("videoFormat", "");
                String mime = "p".equals(t) ? "image/*" : "a".equals(t) ? "audio/*" : "video/" + (format.isEmpty() ? "*" : format);
                load(url, q.get("videoName"), mime, null);
                setState(State.PLAYING);
            }
            reply(ex, 200, "");
        } else if ("POST".equals(method) && path.startsWith("/keypress/")) {
            String key = path.substring("/keypress/".length());
            commands.add("POST " + path);
            keypresses.add(key);
            if ("Play".equals(key) && state == State.PLAYING) setState(State.PAUSED);
            else if ("Play".equals(key) && state == State.PAUSED) setState(State.PLAYING);
            else if ("Fwd".equals(key) || "Rev".equals(key)) {
                // A real Roku scans forward or back at speed on Fwd and Rev; here each press only
                // moves the position by 10 s, clamped to 0 and the duration.
                updateClock();
                positionMs = Math.max(0, positionMs + ("Fwd".equals(key) ? 10000 : -10000));
                if (durationMs > 0) positionMs = Math.min(positionMs, durationMs);
            } else if (("Home".equals(key) || "Back".equals(key)) && state != State.NO_MEDIA) {
                setState(State.STOPPED);
            }
            reply(ex, 200, "");
        } else {
            // Other ECP requests, such as keydown, keyup, query/active-app or search, get 404
            // here, though a real Roku answers them.
            reply(ex, 404, "");
        }
    }

    // DLNA MediaRenderer (UPnP AVTransport / RenderingControl)

    private void dlna(HttpExchange ex, String path, String body) throws IOException {
        if ("GET".equals(ex.getRequestMethod()) && "/".equals(path)) {
            reply(ex, 200, description("urn:schemas-upnp-org:device:MediaRenderer:1",
                    service(AV_TRANSPORT, "AVTransport") + service(RENDERING_CONTROL, "RenderingControl")
                            + service("urn:schemas-upnp-org:service:ConnectionManager:1", "ConnectionManager")));
            return;
        }
        // Only POST to a control URL is served: the SCPD documents and eventSubURL named in the
        // description get 404, as do GENA SUBSCRIBE requests, so no LastChange events ever come,
        // unlike a real renderer.
        if (!"POST".equals(ex.getRequestMethod()) || !path.endsWith("/control")) {
            reply(ex, 404, "");
            return;
        }
        String soapAction = ex.getRequestHeaders().getFirst("SOAPACTION");
        String action = soapAction == null ? "" : soapAction.replace("\"", "");
        action = action.substring(action.indexOf('#') + 1);
        String serviceType = path.startsWith("/RenderingControl") ? RENDERING_CONTROL : AV_TRANSPORT;
        commands.add("SOAP " + action);
        String out = serviceType.equals(AV_TRANSPORT) ? avTransport(action, body) : renderingControl(action, body);
        if (out == null) {
            reply(ex, 500, "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault>"
                    + "<faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail><UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\">"
                    + "<errorCode>401</errorCode><errorDescription>Invalid Action</errorDescription></UPnPError></detail></s:Fault></s:Body></s:Envelope>");
            return;
        }
        reply(ex, 200, "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:" + action + "Response xmlns:u=\""
                + serviceType + "\">" + out + "</u:" + action + "Response></s:Body></s:Envelope>");
    }

    private static String service(String type, String name) {
        return "<service><serviceType>" + type + "</serviceType><serviceId>urn:upnp-org:serviceId:" + name + "</serviceId>"
                + "<controlURL>/" + name + "/control</controlURL><eventSubURL>/" + name + "/event</eventSubURL>"
                + "<SCPDURL>/" + name + "/scpd.xml</SCPDURL></service>";
    }

    /** Response arguments of an AVTransport action, or null when the action is unknown. */
    private String avTransport(String action, String body) {
        switch (action) {
            case "SetAVTransportURI": {
                String url = Util.unescapeXml(Util.tag(body, "CurrentURI"));
                String meta = Util.unescapeXml(Util.tag(body, "CurrentURIMetaData"));
                String protocol = Util.unescapeXml(Util.attr(meta, "res", "protocolInfo"));
                String[] parts = protocol == null ? new String[0] : protocol.split(":");
                load(url, Util.unescapeXml(Util.tag(meta, "title")), parts.length > 2 ? parts[2] : null,
                        Util.unescapeXml(Util.tag(meta, "CaptionInfoEx")));
                setState(State.STOPPED);
                return "";
            }
            case "Play":
                // A real renderer answers Play with no media loaded with error 701; here the call
                // succeeds and nothing changes, as does Pause when not playing.
                if (loadedUrl != null) setState(State.PLAYING);
                return "";
            case "Pause":
                if (state == State.PLAYING) setState(State.PAUSED);
                return "";
            case "Stop":
                if (state != State.NO_MEDIA) {
                    setState(State.STOPPED);
                    positionMs = 0;
                }
                return "";
            case "Seek":
                updateClock();
                // The Unit argument is not read, so Target is always parsed as a time; a real
                // renderer may also seek by track number.
                positionMs = Util.parseTime(Util.tag(body, "Target"));
                if (durationMs > 0) positionMs = Math.min(positionMs, durationMs);
                return "";
            case "GetPositionInfo":
                updateClock();
                return "<Track>1</Track><TrackDuration>" + Util.formatTime(durationMs) + "</TrackDuration>"
                        + "<TrackMetaData></TrackMetaData><TrackURI>" + Util.escapeXml(loadedUrl) + "</TrackURI>"
                        + "<RelTime>" + Util.formatTime(positionMs) + "</RelTime><AbsTime>" + Util.formatTime(positionMs) + "</AbsTime>"
                        + "<RelCount>2147483647</RelCount><AbsCount>2147483647</AbsCount>";
            case "GetTransportInfo":
                updateClock();
                String s = state == State.PLAYING ? "PLAYING" : state == State.PAUSED ? "PAUSED_PLAYBACK"
                        : state == State.STOPPED ? "STOPPED" : "NO_MEDIA_PRESENT";
                return "<CurrentTransportState>" + s + "</CurrentTransportState>"
                        + "<CurrentTransportStatus>OK</CurrentTransportStatus><CurrentSpeed>1</CurrentSpeed>";
            // Standard actions this stub lacks, such as GetMediaInfo, GetTransportSettings, Next
            // and Previous, get the 401 fault here, though the AVTransport standard requires them;
            // ConnectionManager actions like GetProtocolInfo also reach this switch and fail the
            // same way.
            default:
                return null;
        }
    }

    private String renderingControl(String action, String body) {
        switch (action) {
            case "GetVolume":
                return "<CurrentVolume>" + volume + "</CurrentVolume>";
            case "SetVolume":
                try {
                    // Out-of-range volumes are clamped to 0..100 here instead of answered with an
                    // error, and the Channel argument is ignored.
                    volume = Math.max(0, Math.min(100, Integer.parseInt(Util.tag(body, "DesiredVolume").trim())));
                } catch (RuntimeException e) {
                    return null;
                }
                return "";
            default:
                return null;
        }
    }
}
