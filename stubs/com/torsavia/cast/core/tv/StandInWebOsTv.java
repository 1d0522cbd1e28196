// Stand-in for an LG webOS TV on this machine, for the TV device library stand-in: its device description over HTTP and its SSAP WebSocket with pairing, on 127.0.0.1.
package com.torsavia.cast.core.tv;

import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A test starts it with {@link #start(Pairing)}, calls {@link #pointDiscoveryHere()}, and then acts
 * as the person at the TV: {@link #accept()} or {@link #deny()} a PROMPT, or reads the PIN the TV
 * shows with {@link #getShownPin()}. A client that presents a key the TV issued is registered at
 * once. Both servers bind to 127.0.0.1 only.
 */
public class StandInWebOsTv {
    /** What the TV asks of a new client. */
    public enum Pairing { PROMPT, PIN }

    private final HttpServer http;
    private final Ssap ssap;
    private volatile Pairing pairing;
    private final Set<String> issuedKeys = new HashSet<>();
    private WebSocket waiting;
    private String shownPin;
    private int registered;

    private StandInWebOsTv(Pairing pairing) throws IOException {
        this.pairing = pairing;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            byte[] body = description().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        ssap = new Ssap();
    }

    public static StandInWebOsTv start(Pairing pairing) throws IOException, InterruptedException {
        StandInWebOsTv tv = new StandInWebOsTv(pairing);
        tv.http.start();
        tv.ssap.setReuseAddr(true);
        tv.ssap.start();
        if (!tv.ssap.started.await(5, TimeUnit.SECONDS)) throw new IOException("SSAP server did not start");
        return tv;
    }

    public void stop() throws InterruptedException {
        http.stop(0);
        ssap.stop(1000);
    }

    /** Makes DiscoveryManager search this TV and WebOSTVService use its SSAP port. */
    public void pointDiscoveryHere() {
        System.setProperty("xcast.discovery.host", "127.0.0.1");
        System.setProperty("xcast.discovery.ports", String.valueOf(http.getAddress().getPort()));
        System.setProperty("xcast.webos.port", String.valueOf(ssap.getPort()));
    }

    public void setPairing(Pairing pairing) { this.pairing = pairing; }

    /** True while a client waits for the person at the TV. */
    public synchronized boolean isAsking() { return waiting != null; }

    /** The PIN on screen while a client waits for PIN pairing, else null. */
    public synchronized String getShownPin() { return waiting != null ? shownPin : null; }

    /** Clients registered so far. */
    public synchronized int getRegisteredCount() { return registered; }

    /** The person at the TV accepts the waiting client. */
    public synchronized void accept() {
        if (waiting != null) register(waiting);
    }

    /** The person at the TV refuses the waiting client. */
    public synchronized void deny() {
        if (waiting == null) return;
        send(waiting, error("403 User denied access"));
        waiting = null;
    }

    private String description() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>"
                + "<deviceType>urn:schemas-upnp-org:device:Basic:1</deviceType><friendlyName>Stand-in webOS TV</friendlyName>"
                + "<manufacturer>LG Electronics</manufacturer><modelName>Stand-in TV</modelName>"
                + "<UDN>uuid:stand-in-webos-" + http.getAddress().getPort() + "</UDN><serviceList><service>"
                + "<serviceType>urn:lge-com:service:webos-second-screen:1</serviceType>"
                + "<serviceId>urn:lge-com:serviceId:webos-second-screen-3000-3001</serviceId></service></serviceList>"
                + "</device></root>";
    }

    private void register(WebSocket conn) {
        String key = UUID.randomUUID().toString();
        issuedKeys.add(key);
        registered++;
        waiting = null;
        try {
            send(conn, new JSONObject().put("type", "registered").put("id", "register_0")
                    .put("payload", new JSONObject().put("client-key", key)).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String error(String text) {
        return "{\"type\":\"error\",\"id\":\"register_0\",\"error\":\"" + text + "\",\"payload\":{}}";
    }

    private static void send(WebSocket conn, String text) {
        if (conn.isOpen()) conn.send(text);
    }

    private synchronized void onRequest(WebSocket conn, JSONObject msg) throws JSONException {
        String type = msg.optString("type");
        JSONObject payload = msg.optJSONObject("payload");
        if ("register".equals(type)) {
            String key = payload == null ? null : payload.optString("client-key", null);
            if (key != null && issuedKeys.contains(key)) {
                register(conn);
                return;
            }
            waiting = conn;
            shownPin = pairing == Pairing.PIN ? String.format("%04d", new SecureRandom().nextInt(10000)) : null;
            send(conn, new JSONObject().put("type", "response").put("id", msg.optString("id"))
                    .put("payload", new JSONObject().put("pairingType", pairing.name()).put("returnValue", true)).toString());
        } else if ("request".equals(type) && "ssap://pairing/setPin".equals(msg.optString("uri"))) {
            if (waiting != conn || shownPin == null) {
                send(conn, error("400 No pairing in progress"));
            } else if (shownPin.equals(payload == null ? null : payload.optString("pin"))) {
                register(conn);
            } else {
                waiting = null;
                send(conn, error("401 Wrong PIN"));
            }
        } else {
            send(conn, "{\"type\":\"error\",\"id\":\"" + msg.optString("id") + "\",\"error\":\"404 no such service\"}");
        }
    }

    private class Ssap extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Ssap() {
            super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            synchronized (StandInWebOsTv.this) {
                if (waiting == conn) waiting = null;
            }
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            try {
                onRequest(conn, new JSONObject(message));
            } catch (JSONException e) {
                send(conn, "{\"type\":\"error\",\"error\":\"400 bad request\"}");
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }
}
