// Stand-in for a Samsung (Tizen) TV's remote-control channel on this machine: a secure WebSocket on 127.0.0.1 that asks the person at the TV to allow a new remote and hands out tokens.
package com.torsavia.cast.core.tv;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves wss://127.0.0.1:PORT/api/v2/channels/samsung.remote.control?name=BASE64[&token=T] with a
 * self-signed certificate made by the JDK's keytool at start. A known token is answered at once
 * with {"event":"ms.channel.connect"}; otherwise the remote waits until the test, as the person at
 * the TV, calls {@link #allow()} (a new token in ms.channel.connect) or {@link #deny()}
 * (ms.channel.unauthorized).
 */
public class StandInSamsungTv {
    public static final int PORT = 8002;
    public static final int PLAIN_PORT = 8001;

    private final Channel channel;
    private final Set<String> tokens = new HashSet<>();
    private final List<String> remoteNames = new ArrayList<>();
    private WebSocket waiting;

    private StandInSamsungTv(int port) {
        channel = new Channel(port);
    }

    public static StandInSamsungTv start(int port) throws Exception {
        return start(port, true);
    }

    /** An older TV serves the channel only as plain ws on port 8001. */
    public static StandInSamsungTv start(int port, boolean secure) throws Exception {
        StandInSamsungTv tv = new StandInSamsungTv(port);
        if (secure) tv.channel.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(selfSigned()));
        tv.channel.setReuseAddr(true);
        tv.channel.start();
        if (!tv.channel.started.await(5, TimeUnit.SECONDS)) throw new IOException("channel did not start");
        return tv;
    }

    public void stop() throws InterruptedException {
        channel.stop(1000);
    }

    /** True while a remote waits to be allowed. */
    public synchronized boolean isAsking() { return waiting != null; }

    /** Decoded names of the remotes that connected, e.g. "TVRemoteControl:model". */
    public synchronized List<String> getRemoteNames() { return new ArrayList<>(remoteNames); }

    public synchronized Set<String> getTokens() { return new HashSet<>(tokens); }

    public synchronized void allow() {
        if (waiting == null) return;
        String token = String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits() % 100000000L));
        tokens.add(token);
        connect(waiting, token);
        waiting = null;
    }

    public synchronized void deny() {
        if (waiting == null) return;
        if (waiting.isOpen()) waiting.send("{\"event\":\"ms.channel.unauthorized\"}");
        waiting = null;
    }

    private static void connect(WebSocket conn, String token) {
        if (conn.isOpen()) {
            conn.send("{\"event\":\"ms.channel.connect\",\"data\":{\"clients\":[],\"id\":\"" + UUID.randomUUID() + "\",\"token\":\"" + token + "\"}}");
        }
    }

    private synchronized void onRemote(WebSocket conn, String resource) {
        URI uri = URI.create(resource);
        if (!"/api/v2/channels/samsung.remote.control".equals(uri.getPath())) {
            conn.close(1008, "unknown channel");
            return;
        }
        String name = null;
        String token = null;
        for (String pair : uri.getQuery() == null ? new String[0] : uri.getQuery().split("&")) {
            if (pair.startsWith("name=")) name = pair.substring(5);
            if (pair.startsWith("token=")) token = pair.substring(6);
        }
        if (name != null) remoteNames.add(new String(Base64.getDecoder().decode(name), StandardCharsets.UTF_8));
        if (token != null && tokens.contains(token)) connect(conn, token);
        else waiting = conn;
    }

    /** A key pair and certificate for 127.0.0.1, made by keytool in a temporary keystore. */
    private static SSLContext selfSigned() throws Exception {
        File store = File.createTempFile("stand-in-tv", ".p12");
        if (!store.delete()) throw new IOException("cannot use " + store);
        char[] pass = "stand-in".toCharArray();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "tv",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "stand-in", "-keypass", "stand-in")
                .redirectErrorStream(true).start();
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + new String(p.getInputStream().readAllBytes()));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, pass);
        } finally {
            store.delete();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private class Channel extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Channel(int port) {
            super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            onRemote(conn, handshake.getResourceDescriptor());
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            synchronized (StandInSamsungTv.this) {
                if (waiting == conn) waiting = null;
            }
        }

        /**
         * Messages from the remote are dropped here, so key commands such as ms.remote.control
         * clicks change nothing and are not recorded, whereas a real TV acts on them.
         */
        @Override
        public void onMessage(WebSocket conn, String message) {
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
