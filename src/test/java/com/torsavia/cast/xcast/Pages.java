/*
 * Runs a local HTTP server for tests that maps paths to byte bodies. Every request is logged to
 * asked as method plus URI. A mapped path answers 200 with its bytes, and any other path answers
 * 404 with no body. Bodies can be added, replaced or removed while the server runs, and the
 * handler reads them on the server's own thread, hence the concurrent collections.
 */
package com.torsavia.cast.xcast;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Pages and media served on 127.0.0.1 for the browser tests; keeps the paths asked for. */
public final class Pages implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    public final List<String> asked = new CopyOnWriteArrayList<>();

    public Pages() throws IOException {
        // Port 0 lets the system pick a free port, which host reads back; the second 0 asks for
        // the default backlog.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", ex -> {
            // Lookup uses the path only, so GET /a?x=1 is served the body of /a, while asked
            // records the full URI including the query.
            String path = ex.getRequestURI().getPath();
            asked.add(ex.getRequestMethod() + " " + ex.getRequestURI());
            byte[] body = bodies.get(path);
            // A length of -1 tells HttpServer that no body follows, which fits a 404 here; a found
            // body sends its exact byte length.
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
            ex.close();
        });
        server.start();
    }

    public Pages put(String path, String body) {
        // Text is stored as UTF-8 bytes, so the length sent is counted in bytes, not chars.
        return put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    public Pages put(String path, byte[] body) {
        bodies.put(path, body);
        return this;
    }

    /** The path answers 404 from now on. */
    public Pages remove(String path) {
        bodies.remove(path);
        return this;
    }

    /** Serves a zip holding one text entry. */
    public Pages putZip(String path, String entry, String text) throws IOException {
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        // The zip stream must be closed before toByteArray, because closing writes the archive's
        // central directory; try-with-resources does that.
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(zip)) {
            z.putNextEntry(new java.util.zip.ZipEntry(entry));
            z.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return put(path, zip.toByteArray());
    }

    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public String url(String path) {
        return "http://" + host() + path;
    }

    @Override public void close() {
        // Stops at once, without waiting for exchanges in progress.
        server.stop(0);
    }
}
