package connect;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import app.cast.connect.SubtitleStore;
import app.cast.playback.MediaCache;
import app.cast.playback.MediaItem;
import app.cast.playback.SubtitleCache;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The phone's local media server: the TV fetches http://&lt;phone&gt;:&lt;port&gt;&lt;path&gt; for local
 * files. A path registered in SubtitleCache (by LocalServerMedia / MediaUtils) is served from its
 * source (file, content:// or, for rewritten HLS segments, the remote URL); any other path is
 * URL-decoded and served as a file path only when it is the segment of a registered "&lt;video&gt;.m3u8";
 * a "WEVLF6IK:" source names an HLS playlist whose segments are sent as one stream. GET and HEAD,
 * with single byte ranges.
 */
public class HttpServer {
    /**
     * Maps a lower-case extension to a Content-Type. mimeFor lower-cases the extension before the
     * lookup, so the keys must stay lower-case. The map is only filled in the static block and
     * then only read, so worker threads share it.
     */
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        MIME_TYPES.put("mp4", "video/mp4");
        MIME_TYPES.put("m4v", "video/mp4");
        MIME_TYPES.put("mkv", "video/x-matroska");
        MIME_TYPES.put("webm", "video/webm");
        MIME_TYPES.put("avi", "video/x-msvideo");
        MIME_TYPES.put("mov", "video/quicktime");
        MIME_TYPES.put("3gp", "video/3gpp");
        MIME_TYPES.put("flv", "video/x-flv");
        MIME_TYPES.put("ts", "video/mp2t");
        MIME_TYPES.put("m3u8", "application/x-mpegurl");
        MIME_TYPES.put("mp3", "audio/mpeg");
        MIME_TYPES.put("m4a", "audio/mp4");
        MIME_TYPES.put("aac", "audio/aac");
        MIME_TYPES.put("wav", "audio/wav");
        MIME_TYPES.put("flac", "audio/flac");
        MIME_TYPES.put("ogg", "audio/ogg");
        MIME_TYPES.put("jpg", "image/jpeg");
        MIME_TYPES.put("jpeg", "image/jpeg");
        MIME_TYPES.put("png", "image/png");
        MIME_TYPES.put("gif", "image/gif");
        MIME_TYPES.put("webp", "image/webp");
        MIME_TYPES.put("bmp", "image/bmp");
        MIME_TYPES.put("vtt", "text/vtt");
        MIME_TYPES.put("srt", "application/x-subrip");
    }

    private final int port;
    private final Context context;
    /**
     * Set by start and cleared by stop. The accept thread keeps its own reference, so closing this
     * socket is what ends its loop.
     */
    private ServerSocket serverSocket;
    private ExecutorService workers;

    public HttpServer(int port, Context context) {
        this.port = port;
        this.context = context;
    }

    /**
     * Binds all interfaces on the port (only the address in the setting xcast.local.host when it
     * is set); timeoutMs is the read timeout of each connection.
     */
    public synchronized void start(final int timeoutMs) throws IOException {
        // The socket is created unbound so SO_REUSEADDR can be set before bind, letting a
        // restarted server rebind a port still in TIME_WAIT.
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        String host = System.getProperty("xcast.local.host");
        socket.bind(host == null || host.isEmpty() ? new InetSocketAddress(port) : new InetSocketAddress(host, port));
        serverSocket = socket;
        workers = Executors.newCachedThreadPool();
        // Captured in a local so the accept thread keeps submitting to this pool after stop has
        // nulled the field.
        final ExecutorService pool = workers;
        Thread acceptor = new Thread(() -> {
            // Loops until stop closes the socket. accept then throws, the catch swallows it, and
            // the isClosed check ends the loop.
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    // The timeout bounds each blocking read on the connection. A silent client
                    // ends with a SocketTimeoutException, an IOException that handle catches,
                    // which frees the worker.
                    client.setSoTimeout(timeoutMs);
                    pool.execute(() -> handle(client));
                } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
                    // closed by stop()
                }
            }
        }, "HttpServer-" + port);
        // Daemon, so a server that was never stopped does not keep the process's JVM alive.
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public synchronized void stop() {
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (IOException ignored) {
        }
        // shutdownNow interrupts the workers; a sendHlsSegments loop sleeping between playlist
        // polls returns on that interrupt.
        if (workers != null) workers.shutdownNow();
        serverSocket = null;
        workers = null;
    }

    private void handle(Socket client) {
        // try-with-resources closes the socket after one request, matching the Connection: close
        // header that every response carries.
        try (Socket s = client) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            // A connection closed before any byte arrives yields null and gets no response at all.
            String requestLine = readLine(in);
            if (requestLine == null) return;
            String[] parts = requestLine.split(" ");
            Map<String, String> headers = new HashMap<>();
            // Headers are read up to the blank line. Names are lower-cased, so the "range" lookup
            // is case-insensitive, and a repeated header keeps its last value. Lines with no
            // colon, or starting with one, are dropped.
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
            }
            // Headers are consumed before this check, so even the 400 follows the whole request. A
            // request line such as "GET" with no target lands here.
            if (parts.length < 2) {
                sendStatus(out, 400, "Bad Request", false);
                return;
            }
            String method = parts[0].toUpperCase(Locale.US);
            boolean head = method.equals("HEAD");
            if (!head && !method.equals("GET")) {
                sendStatus(out, 405, "Method Not Allowed", false);
                return;
            }
            String path = parts[1];
            // The query string is cut off, so "/a.mp4?t=1" is looked up as "/a.mp4" in both
            // caches.
            int q = path.indexOf('?');
            if (q >= 0) path = path.substring(0, q);
            serve(path, headers.get("range"), head, out);
        } catch (IOException e) {
            // client went away or timed out
        }
    }

    private void serve(String path, String range, boolean head, OutputStream out) throws IOException {
        // A path registered in SubtitleCache maps straight to its source. The extension of the
        // request path wins over the entry's stored MIME type.
        SubtitleStore.SubtitleData entry = SubtitleCache.getInstance().get(path);
        String source;
        String mime = mimeFor(path);
        if (entry != null) {
            source = entry.getUrl();
            if (mime == null) mime = entry.getMimeType();
        } else {
            // For an unregistered path, the rest of the path is URL-decoded into a candidate file
            // path: "/%2Fsdcard%2Fa.mp4" becomes "/sdcard/a.mp4".
            source = URLDecoder.decode(path.startsWith("/") ? path.substring(1) : path, "UTF-8");
            String bare = source.startsWith("WEVLF6IK:") ? source.substring("WEVLF6IK:".length()) : source;
            // Only the video behind a registered "<video>.m3u8" (the one-segment playlist below) goes by its own path.
            SubtitleStore.SubtitleData playlist = SubtitleCache.getInstance().get(path + ".m3u8");
            // The candidate is kept only when path + ".m3u8" is registered with a source equal to
            // the decoded candidate + ".m3u8". A candidate naming an http or https URL, with or
            // without the prefix, is always rejected here.
            if (bare.startsWith("http://") || bare.startsWith("https://") || playlist == null || !(source + ".m3u8").equals(playlist.getUrl())) source = null;
        }
        if (source == null) {
            sendStatus(out, 404, "Not Found", head);
            return;
        }
        // Falls back to the source's own extension, then to a generic binary type.
        if (mime == null) mime = mimeFor(source);
        if (mime == null) mime = "application/octet-stream";

        // WebPlaybackHelper's converted stream: an HLS playlist (local copy, or live URL) sent as one MPEG-TS stream.
        if (source.startsWith("WEVLF6IK:")) {
            // The MediaCache item for the same request path supplies the request headers for both
            // the playlist and the segment fetches.
            sendHlsSegments(source.substring("WEVLF6IK:".length()), MediaCache.getInstance().get(path), head, out);
            return;
        }
        if (source.startsWith("http://") || source.startsWith("https://")) {
            proxy(source, MediaCache.getInstance().get(path), range, head, out);
            return;
        }
        if (source.startsWith("content://")) {
            Uri uri = Uri.parse(source);
            long length = -1;
            // The length comes from a separate asset descriptor. When that is missing or the open
            // fails, length stays -1, and sendStream sends the whole stream without Content-Length
            // or range support.
            try (AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(uri, "r")) {
                if (fd != null) length = fd.getLength();
            } catch (Exception ignored) {
            }
            InputStream stream = context.getContentResolver().openInputStream(uri);
            if (stream == null) {
                sendStatus(out, 404, "Not Found", head);
                return;
            }
            try (InputStream is = stream) {
                sendStream(is, length, mime, range, head, out);
            }
            return;
        }
        File file = new File(source.startsWith("file://") ? source.substring(7) : source);
        if (file.isFile()) {
            // The length is taken from the RandomAccessFile and the bytes are read through its
            // descriptor, so both come from the same opened file.
            try (RandomAccessFile raf = new RandomAccessFile(file, "r");
                 InputStream is = new FileInputStream(raf.getFD())) {
                sendStream(is, raf.length(), mime, range, head, out);
            }
            return;
        }
        // "<video>.m3u8" of a local video with no playlist file: a one-segment VOD playlist of it.
        String lower = source.toLowerCase(Locale.US);
        // Reached when "<video>.m3u8" has no file of its own but the video beside it exists.
        if (lower.endsWith(".m3u8") && new File(source.substring(0, source.length() - 5)).isFile()) {
            MediaItem item = MediaCache.getInstance().get(path);
            // The duration is rounded up to whole seconds: 90500 ms gives (90500 + 999) / 1000 =
            // 91. With no known duration, 36000 seconds (ten hours) is used, so the single segment
            // covers the whole video.
            long seconds = item != null && item.getDuration() > 0 ? (item.getDuration() + 999) / 1000 : 36000;
            // The segment line is the request path minus ".m3u8", so "/x.mp4.m3u8" lists "/x.mp4".
            // The client resolves that line against this server, and the request passes the
            // registered-playlist check above.
            String segment = path.substring(0, path.length() - 5);
            String playlist = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXT-X-TARGETDURATION:" + seconds
                    + "\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:" + seconds + ".0,\n" + segment + "\n#EXT-X-ENDLIST\n";
            byte[] body = playlist.getBytes(StandardCharsets.UTF_8);
            try (InputStream is = new java.io.ByteArrayInputStream(body)) {
                sendStream(is, body.length, "application/x-mpegurl", range, head, out);
            }
            return;
        }
        sendStatus(out, 404, "Not Found", head);
    }

    /** Sends length bytes of a stream (length -1: unknown, no ranges) honouring one byte range. */
    private void sendStream(InputStream is, long length, String mime, String range, boolean head, OutputStream out) throws IOException {
        // The defaults cover the whole stream. With length -1, end is -2 and count below becomes
        // -1, which means copy until end of stream.
        long start = 0;
        long end = length - 1;
        boolean partial = false;
        // Only a single "bytes=" range on a known length is honoured. Multiple ranges or an
        // unknown length fall through to a plain 200 with the full body.
        if (range != null && length >= 0 && range.startsWith("bytes=") && !range.contains(",")) {
            String spec = range.substring(6).trim();
            int dash = spec.indexOf('-');
            try {
                // The suffix form "-N" asks for the last N bytes: "bytes=-10" on 5000 bytes gives
                // 4990 to 4999. A suffix larger than the length starts at 0.
                if (dash == 0) {
                    long suffix = Long.parseLong(spec.substring(1).trim());
                    start = Math.max(0, length - suffix);
                } else if (dash > 0) {
                    // The forms "S-" and "S-E" are handled here. An E past the end is clamped, so
                    // "bytes=100-99999" on 5000 bytes ends at 4999.
                    start = Long.parseLong(spec.substring(0, dash).trim());
                    String e = spec.substring(dash + 1).trim();
                    if (!e.isEmpty()) end = Math.min(Long.parseLong(e), length - 1);
                }
                // A spec with no dash is not treated as a range and leaves a plain 200.
                partial = dash >= 0;
            } catch (NumberFormatException ignored) {
                // Unparseable numbers discard the range and the whole body is sent as 200. partial
                // is still false here because it is only set after parsing succeeds.
                start = 0;
                end = length - 1;
            }
            // For example, "bytes=5000-" on 5000 bytes or "bytes=300-200" gets a 416 reporting the
            // total length.
            if (partial && (start >= length || start > end)) {
                writeHead(out, 416, "Range Not Satisfiable", "text/plain", 0, "Content-Range: bytes */" + length + "\r\n");
                out.flush();
                return;
            }
        }
        StringBuilder extra = new StringBuilder();
        if (length >= 0) extra.append("Accept-Ranges: bytes\r\n");
        if (partial) extra.append("Content-Range: bytes ").append(start).append('-').append(end).append('/').append(length).append("\r\n");
        // The bounds are inclusive, so 100-199 sends 100 bytes.
        long count = length >= 0 ? end - start + 1 : -1;
        writeHead(out, partial ? 206 : 200, partial ? "Partial Content" : "OK", mime, count, extra.toString());
        if (!head) {
            long skipped = 0;
            // skip may move fewer bytes than asked, so it is repeated until start is reached or a
            // call makes no progress.
            while (skipped < start) {
                long n = is.skip(start - skipped);
                if (n <= 0) break;
                skipped += n;
            }
            // copy stops after count bytes, so the body matches the Content-Length just written.
            copy(is, out, count);
        }
        out.flush();
    }

    /**
     * Sends an HLS playlist's segments one after another as video/MP2T, length unknown. A live
     * playlist (no #EXT-X-ENDLIST) is read again for new segments until it ends or the client goes.
     */
    private void sendHlsSegments(String playlist, MediaItem item, boolean head, OutputStream out) throws IOException {
        // The header goes out first with no Content-Length, so the body ends only when the
        // connection closes.
        writeHead(out, 200, "OK", "video/MP2T", -1, "");
        boolean remote = playlist.startsWith("http://") || playlist.startsWith("https://");
        // Holds the segment URLs already sent, so a re-read live playlist contributes only its new
        // segments.
        java.util.Set<String> sent = new java.util.HashSet<>();
        // A HEAD request gets the header alone, because the loop body never runs.
        boolean live = !head;
        while (live) {
            String text;
            // The playlist is re-read on every pass: a remote one over HTTP with the item's
            // headers, a local one as a file.
            try (InputStream is = remote ? openRemote(playlist, item).getInputStream() : new FileInputStream(playlist)) {
                text = new String(is.readAllBytes(), StandardCharsets.UTF_8);
            }
            // Checked before the segments are sent, so the pass that first sees #EXT-X-ENDLIST
            // still sends its new segments and then stops.
            live = !text.contains("#EXT-X-ENDLIST");
            boolean added = false;
            for (String line : text.split("\n")) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                // Relative lines in a remote playlist are resolved against the playlist URL. Lines
                // in a local playlist are used as written and must be absolute URLs, since each
                // segment is opened over HTTP.
                String segment = remote ? new URL(new URL(playlist), line).toString() : line;
                if (!sent.add(segment)) continue;
                try (InputStream is = openRemote(segment, item).getInputStream()) {
                    copy(is, out, -1);
                }
                added = true;
            }
            out.flush();
            // A pass that finds nothing new waits two seconds before polling again. An interrupt,
            // such as one from stop's shutdownNow, ends the response.
            if (live && !added) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
        out.flush();
    }

    /** A connection to a remote URL, asked with the item's request headers. */
    private static HttpURLConnection openRemote(String url, MediaItem item) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // The map is raw, so each key and value is turned into text with String.valueOf before
        // being set as a request header.
        Map itemHeaders = item != null ? item.getHeaders() : null;
        if (itemHeaders != null) {
            for (Object o : itemHeaders.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                conn.setRequestProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        return conn;
    }

    /** Relays a remote URL (rewritten HLS segments), with the item's request headers and the Range. */
    private void proxy(String url, MediaItem item, String range, boolean head, OutputStream out) throws IOException {
        HttpURLConnection conn = openRemote(url, item);
        conn.setRequestMethod(head ? "HEAD" : "GET");
        // The client's Range is passed upstream, and the upstream Content-Range and Accept-Ranges
        // are echoed back, so seeking works through the relay.
        if (range != null) conn.setRequestProperty("Range", range);
        try {
            int code = conn.getResponseCode();
            StringBuilder extra = new StringBuilder();
            String contentRange = conn.getHeaderField("Content-Range");
            if (contentRange != null) extra.append("Content-Range: ").append(contentRange).append("\r\n");
            String acceptRanges = conn.getHeaderField("Accept-Ranges");
            if (acceptRanges != null) extra.append("Accept-Ranges: ").append(acceptRanges).append("\r\n");
            String type = mimeFor(url);
            if (type == null) type = conn.getContentType();
            long length = conn.getContentLengthLong();
            // The upstream status code is kept, but the reason phrase is reduced to "OK" or
            // "Error". An unknown upstream length (-1) leaves out Content-Length.
            writeHead(out, code, code < 400 ? "OK" : "Error", type != null ? type : "application/octet-stream", length, extra.toString());
            if (!head) {
                // Error statuses relay the upstream error body. getErrorStream can return null,
                // and then no body is sent.
                InputStream body = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                if (body != null) {
                    try (InputStream is = body) {
                        copy(is, out, length);
                    }
                }
            }
            out.flush();
        } finally {
            // Runs even when writing to the client fails, so the upstream connection is released
            // either way.
            conn.disconnect();
        }
    }

    private static void writeHead(OutputStream out, int code, String reason, String mime, long length, String extra) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("HTTP/1.1 ").append(code).append(' ').append(reason).append("\r\n");
        sb.append("Content-Type: ").append(mime).append("\r\n");
        // A negative length means the length is unknown: no Content-Length is sent, and the client
        // reads until the connection closes.
        if (length >= 0) sb.append("Content-Length: ").append(length).append("\r\n");
        sb.append("Access-Control-Allow-Origin: *\r\n");
        sb.append(extra);
        sb.append("Connection: close\r\n\r\n");
        // Header text is encoded as ISO-8859-1, one byte per char.
        out.write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    private static void sendStatus(OutputStream out, int code, String reason, boolean head) throws IOException {
        byte[] body = (code + " " + reason).getBytes(StandardCharsets.UTF_8);
        writeHead(out, code, reason, "text/plain", body.length, "");
        // HEAD gets the same Content-Length as GET but no body.
        if (!head) out.write(body);
        out.flush();
    }

    private static void copy(InputStream is, OutputStream out, long count) throws IOException {
        byte[] buf = new byte[64 * 1024];
        long left = count;
        // A count below zero copies to end of stream. Otherwise each read is capped by what is
        // left, so the copy never goes past count bytes.
        while (count < 0 || left > 0) {
            int n = is.read(buf, 0, count < 0 ? buf.length : (int) Math.min(buf.length, left));
            if (n < 0) break;
            out.write(buf, 0, n);
            left -= n;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        // Each byte becomes one char. CR is dropped and LF ends the line, so both "\r\n" and "\n"
        // endings work.
        while ((c = in.read()) != -1) {
            if (c == '\n') break;
            if (c != '\r') sb.append((char) c);
            // Caps one line at 8192 chars; a longer line aborts the request through handle's
            // catch.
            if (sb.length() > 8192) throw new IOException("header line too long");
        }
        // Returns null only at end of stream with nothing read. An empty string marks the blank
        // line that ends the headers.
        return c == -1 && sb.length() == 0 ? null : sb.toString();
    }

    /** MIME type from the last path segment's extension, or null when unknown. */
    static String mimeFor(String path) {
        // An encoded "%2F" also counts as a slash, so "/dir.v/file" and "/dir.v%2Ffile" both give
        // null, and "/a%2Fb.MP4" gives video/mp4.
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf("%2F"));
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < slash) return null;
        return MIME_TYPES.get(path.substring(dot + 1).toLowerCase(Locale.US));
    }
}
