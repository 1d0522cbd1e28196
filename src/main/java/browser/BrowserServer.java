/*
 * Runs a minimal HTTP/1.1 server on a raw ServerSocket, with one pooled worker task per accepted
 * connection, so that a browser page can act as a playback receiver. The app pushes commands
 * through send, which serializes each one to JSON with a rising sequence number into a bounded
 * history; the page pulls them by polling, and its replies are turned back into PlaybackCommand
 * objects for CommandRouter. A watchdog timer compares the time of the last poll with
 * clientTimeoutMs to post disconnects on EventBus. The history, the file map and the sequence
 * counter share the commands lock. start must run before anything is served.
 */
package browser;

import app.cast.command.CommandRouter;
import app.cast.command.PlaybackCommand;
import app.cast.playback.MediaItem;

import com.torsavia.cast.core.core.SubtitleInfo;

import event.ConnectedEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The browser-cast server: a small HTTP server on this device that the TV's web browser opens.
 * <ul>
 * <li>GET / : the receiver page; it polls /poll and plays what the app casts in a video, audio or
 * img element, and posts what happens there to /reply.</li>
 * <li>GET /poll?after=N : JSON {"commands":[...]} with the commands sent after sequence N. The
 * first poll posts ConnectedEvent(true); when polls stop for a while ConnectedEvent(false).</li>
 * <li>POST /reply : form fields type, status, value and data (duration, position, volume), handed
 * to CommandRouter.onReply.</li>
 * <li>GET /media/N : the local file of command N, with Range support.</li>
 * </ul>
 * It is CommandRouter's sender while it runs. The port is posted on EventBus as an Integer.
 */
public class BrowserServer implements CommandRouter.Sender {
    /** The first port tried; the next ones are tried when it is taken. */
    public static int preferredPort = 8890;
    /**
     * Address bound; null means the setting xcast.local.host if set, else every interface (the TV
     * reaches this device over Wi-Fi).
     */
    public static String bindHost = null;
    /** A client that has not polled for this long counts as gone. */
    public static long clientTimeoutMs = 8000;

    /**
     * Static, so getPort works without an instance; volatile because it is set in start and zeroed
     * in stop while other threads read it.
     */
    private static volatile int currentPort;

    /**
     * When a 51st command is added, the oldest is dropped together with its file mapping, so
     * /media/N for that N then answers 404.
     */
    private static final int KEEP_COMMANDS = 50;

    /**
     * Kept in ascending seq order because entries are only appended. Synchronizing on this list
     * also guards files and seq.
     */
    private final List<Entry> commands = new ArrayList<>();
    /**
     * Maps a command's seq to the local file served at /media/seq. An entry lives only as long as
     * its command stays in the history.
     */
    private final Map<Integer, File> files = new HashMap<>();
    /**
     * Last number issued; the first command gets 1. release does not reset it, so numbers keep
     * rising and a page still polling with an old after value receives only newer commands.
     */
    private int seq;
    /**
     * Non-null only while running; start uses it as its already-started guard.
     */
    private volatile ServerSocket serverSocket;
    /**
     * Both executors are created in start, then shut down and nulled in stop.
     */
    private ExecutorService workers;
    private ScheduledExecutorService watchdog;
    /**
     * clientConnected and lastPoll are written by worker threads and read by the watchdog thread,
     * hence volatile.
     */
    private volatile boolean clientConnected;
    private volatile long lastPoll;

    /**
     * A command stored as finished JSON with its number, so poll can filter by seq and copy the
     * text without serializing again.
     */
    private static final class Entry {
        final int seq;
        final String json;

        Entry(int seq, String json) {
            this.seq = seq;
            this.json = json;
        }
    }

    /** The port being served, 0 while not running. */
    public static int getPort() {
        return currentPort;
    }

    /**
     * Does nothing if already running. Tries up to 20 ports from preferredPort, e.g. 8890, then
     * 8891 and so on up to 8909. It then records the port, starts the worker pool and the
     * watchdog, registers as CommandRouter's sender, starts the acceptor thread and finally posts
     * the port.
     */
    public synchronized void start() {
        if (serverSocket != null) return;
        ServerSocket socket = null;
        for (int port = preferredPort; port < preferredPort + 20 && socket == null; port++) {
            ServerSocket s = null;
            try {
                s = new ServerSocket();
                // Must be set before bind; it lets a port left in TIME_WAIT by an earlier run be
                // bound again.
                s.setReuseAddress(true);
                String host = bindHost != null ? bindHost : System.getProperty("xcast.local.host");
                // getByName may resolve a host name; an unknown host throws UnknownHostException,
                // an IOException, so that port counts as failed like a taken one.
                InetAddress address = host == null ? null : InetAddress.getByName(host);
                s.bind(new InetSocketAddress(address, port));
                socket = s;
            } catch (IOException ignored) {
                // A socket that failed to bind is closed before the next port is tried.
                if (s != null) {
                    try {
                        s.close();
                    } catch (IOException closeIgnored) {
                    }
                }
            }
        }
        // If no port could be bound, nothing is started, getPort stays 0 and no event is posted.
        if (socket == null) return;
        serverSocket = socket;
        // getLocalPort gives the port actually bound, which is the one posted and reported.
        currentPort = socket.getLocalPort();
        workers = Executors.newCachedThreadPool();
        watchdog = Executors.newSingleThreadScheduledExecutor();
        // The first check comes after 1 s, then 1 s between checks. With the 8000 ms default, a
        // lost page is reported between 8 and 9 s after its last poll.
        watchdog.scheduleWithFixedDelay(this::checkClient, 1000, 1000, TimeUnit.MILLISECONDS);
        CommandRouter.getInstance().setSender(this);
        // The loop gets its own reference, so it keeps the socket after stop nulls the field;
        // closing the socket is what ends it.
        final ServerSocket listening = socket;
        Thread acceptor = new Thread(() -> acceptLoop(listening), "BrowserServer");
        // As a daemon thread, the acceptor does not keep the process alive.
        acceptor.setDaemon(true);
        acceptor.start();
        // Posted only after everything is ready, so a subscriber can show the address and the
        // server answers at once.
        EventBus.getDefault().post(Integer.valueOf(currentPort));
    }

    /**
     * Closing the socket makes the blocked accept throw, and acceptLoop exits because isClosed is
     * then true. shutdownNow interrupts running workers. A false ConnectedEvent is posted only if
     * a client was marked connected, so each true gets one matching false. The sender registration
     * and the command history are left in place.
     */
    public synchronized void stop() {
        ServerSocket socket = serverSocket;
        serverSocket = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        if (watchdog != null) watchdog.shutdownNow();
        if (workers != null) workers.shutdownNow();
        watchdog = null;
        workers = null;
        currentPort = 0;
        if (clientConnected) {
            clientConnected = false;
            EventBus.getDefault().post(new ConnectedEvent(false));
        }
    }

    /**
     * Detaches this server from CommandRouter and empties the history and file map under the lock.
     * It does not close the socket, so a running server keeps answering, with empty polls.
     */
    public synchronized void release() {
        CommandRouter.getInstance().setSender(null);
        synchronized (commands) {
            commands.clear();
            files.clear();
        }
    }

    // ---- CommandRouter.Sender ----

    @Override
    public void send(PlaybackCommand command) {
        // Serializing under the lock keeps list order equal to seq order and guards the write that
        // mediaUrl makes to files.
        synchronized (commands) {
            int n = ++seq;
            StringBuilder sb = new StringBuilder();
            // The type is written as a bare number right after seq, followed by a comma; poll's
            // text search for "\"type\":9," depends on this layout.
            sb.append("{\"seq\":").append(n).append(",\"type\":").append(command.getType());
            MediaItem media = command.getMedia();
            // Type 9 is the command the page's run function handles with load, and only it carries
            // url, kind and title. A null title becomes the JSON literal null.
            if (media != null && command.getType() == 9) {
                sb.append(",\"url\":").append(quote(mediaUrl(n, media)));
                sb.append(",\"kind\":").append(quote(kindOf(media)));
                sb.append(",\"title\":").append(quote(media.getTitle()));
            }
            // Types 9 and 8 are the two the page passes to sub. Only a URL starting with "http"
            // (https as well) is sent, because the page uses it directly as a track element's src.
            if (media != null && (command.getType() == 9 || command.getType() == 8)) {
                SubtitleInfo subtitle = media.getSubtitleInfo();
                if (subtitle != null && subtitle.getUrl() != null && subtitle.getUrl().startsWith("http")) {
                    sb.append(",\"subtitle\":").append(quote(subtitle.getUrl()));
                }
            }
            sb.append(",\"data\":{");
            boolean first = true;
            // Number values are written bare and every other value is quoted via String.valueOf.
            // For example {volume=50, mode=x} gives "data":{"volume":50,"mode":"x"}; a Boolean
            // becomes "true" and a null value the string "null".
            for (Object o : command.getData().entrySet()) {
                Map.Entry e = (Map.Entry) o;
                if (!first) sb.append(',');
                first = false;
                sb.append(quote(String.valueOf(e.getKey()))).append(':');
                Object v = e.getValue();
                sb.append(v instanceof Number ? String.valueOf(v) : quote(String.valueOf(v)));
            }
            sb.append("}}");
            commands.add(new Entry(n, sb.toString()));
            // Trims from the head. A file URL therefore stays valid only while its command is
            // among the last KEEP_COMMANDS.
            while (commands.size() > KEEP_COMMANDS) {
                files.remove(commands.remove(0).seq);
            }
        }
    }

    /** A remote address is played as it is; a local file is served at /media/N. */
    private String mediaUrl(int n, MediaItem media) {
        String url = media.getPlayUrl();
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        String path = url;
        if (path != null && path.startsWith("file://")) path = path.substring(7);
        if (path == null || !new File(path).isFile()) path = media.getFilePath();
        if (path == null || !new File(path).isFile()) return url;
        // Runs inside send's lock, so this write is guarded.
        files.put(n, new File(path));
        return "/media/" + n;
    }

    private static String kindOf(MediaItem media) {
        // A MIME prefix decides first. Failing that, media type 3 maps to image, 2 to audio and
        // anything else to video.
        String mime = media.getMimeType();
        if (mime != null) {
            if (mime.startsWith("image")) return "image";
            if (mime.startsWith("audio")) return "audio";
            if (mime.startsWith("video")) return "video";
        }
        int type = media.getMediaType();
        return type == 3 ? "image" : type == 2 ? "audio" : "video";
    }

    /**
     * Runs on the watchdog thread and only turns true into false, so one disconnect is posted per
     * lost client. The next poll sets it true again.
     */
    private void checkClient() {
        if (clientConnected && System.currentTimeMillis() - lastPoll > clientTimeoutMs) {
            clientConnected = false;
            EventBus.getDefault().post(new ConnectedEvent(false));
        }
    }

    // ---- HTTP ----

    private void acceptLoop(ServerSocket socket) {
        // Accept errors while the socket is still open are ignored and the loop goes on; once the
        // socket is closed, it exits.
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                // workers is read once because stop may null it at any time. If the server stopped
                // after accept returned, the new connection is closed and the loop ends.
                ExecutorService pool = workers;
                if (pool == null) {
                    client.close();
                    break;
                }
                pool.execute(() -> handle(client));
            } catch (Exception e) {
                if (socket.isClosed()) break;
            }
        }
    }

    private void handle(Socket client) {
        // The socket is closed after a single request, which matches the Connection: close header
        // in every response.
        try (Socket s = client) {
            // A client that stalls for 15 s makes a read throw. The outer catch swallows it and
            // frees the worker.
            s.setSoTimeout(15000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) return;
            // Splits on single spaces, e.g. "GET /poll?after=3 HTTP/1.1" gives method GET and
            // target /poll?after=3. A line with fewer than two parts closes the connection without
            // a reply.
            String[] parts = requestLine.split(" ");
            if (parts.length < 2) return;
            String method = parts[0];
            String target = parts[1];
            Map<String, String> headers = new HashMap<>();
            String line;
            // Headers are read up to a blank line or the end of the stream. Names are lowercased
            // with Locale.US so the later lookups are case-insensitive. A repeated header keeps
            // its last value, and lines with no name before a colon are skipped.
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
                }
            }
            String path = target;
            String query = "";
            // Splits at the first '?'. The path is not URL-decoded, so matching is literal.
            int q = target.indexOf('?');
            if (q >= 0) {
                path = target.substring(0, q);
                query = target.substring(q + 1);
            }
            OutputStream out = s.getOutputStream();
            if ("POST".equals(method) && "/reply".equals(path)) {
                int length = 0;
                try {
                    // A missing or non-numeric Content-Length gives 0, an empty form and an
                    // ignored reply, yet still a 200. A negative length passes min unchanged and
                    // readBody turns it into an empty body.
                    length = Integer.parseInt(headers.getOrDefault("content-length", "0"));
                } catch (NumberFormatException ignored) {
                }
                byte[] body = readBody(in, Math.min(length, 65536));
                onReply(parseForm(new String(body, StandardCharsets.UTF_8)));
                respond(out, "200 OK", "application/json", "{\"ok\":true}".getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method) && "/".equals(path)) {
                // respond adds Cache-Control: no-store, so the browser fetches the current page on
                // every load.
                respond(out, "200 OK", "text/html; charset=utf-8", PAGE.getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method) && "/poll".equals(path)) {
                // A missing or unparsable after gives -1. poll treats that as a fresh page, as it
                // does the page's own first request, after=0.
                String after = parseForm(query).get("after");
                int afterSeq = -1;
                try {
                    if (after != null) afterSeq = Integer.parseInt(after);
                } catch (NumberFormatException ignored) {
                }
                // Recorded before the response is built, so every poll refreshes lastPoll, even
                // one that returns no commands.
                onPoll();
                respond(out, "200 OK", "application/json", poll(afterSeq).getBytes(StandardCharsets.UTF_8));
            } else if (("GET".equals(method) || "HEAD".equals(method)) && path.startsWith("/media/")) {
                File file = null;
                try {
                    synchronized (commands) {
                        // substring(7) strips "/media/", e.g. "/media/12" gives 12. The lookup
                        // takes the lock because send may trim the map at the same time.
                        file = files.get(Integer.parseInt(path.substring(7)));
                    }
                } catch (NumberFormatException ignored) {
                }
                // isFile is checked again because the file may have gone since it was mapped.
                if (file == null || !file.isFile()) {
                    respond(out, "404 Not Found", "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    serveFile(out, file, headers.get("range"), "HEAD".equals(method));
                }
            } else {
                // Any other method or path, including a wrong method on a known path, gets 404.
                respond(out, "404 Not Found", "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The first poll after start or after a timeout posts ConnectedEvent(true) once. Later polls
     * only move lastPoll.
     */
    private void onPoll() {
        lastPoll = System.currentTimeMillis();
        if (!clientConnected) {
            clientConnected = true;
            EventBus.getDefault().post(new ConnectedEvent(true));
        }
    }

    /**
     * A page that has seen nothing yet (after < 1) gets the commands from the last load on, so a
     * reloaded page shows what is being cast.
     */
    private String poll(int after) {
        // Worked example. With the history holding seq 7 (type 1), seq 8 (type 9) and seq 9 (type
        // 2), a fresh page starts at index 1 and gets commands 8 and 9. With after=8 it starts at
        // index 0 and gets only 9. For a fresh page with no load command in the history, from
        // becomes size and the array is empty. A page whose after falls before the trimmed window
        // gets all kept entries.
        StringBuilder sb = new StringBuilder("{\"commands\":[");
        synchronized (commands) {
            int from = 0;
            if (after < 1) {
                for (int i = commands.size() - 1; i >= 0; i--) {
                    if (commands.get(i).json.contains("\"type\":9,")) {
                        from = i;
                        break;
                    }
                }
                // Reached with from still 0 either because the load is at index 0, which keeps
                // from at 0, or because there is no load at all, which skips everything.
                if (from == 0 && !commands.isEmpty() && !commands.get(0).json.contains("\"type\":9,")) {
                    from = commands.size();
                }
            }
            boolean first = true;
            for (int i = from; i < commands.size(); i++) {
                Entry e = commands.get(i);
                if (e.seq <= after) continue;
                if (!first) sb.append(',');
                first = false;
                sb.append(e.json);
            }
        }
        return sb.append("]}").toString();
    }

    /**
     * type, status and value are removed, so the remaining fields form the data map. For example
     * "type=10&status=200&value=0&duration=12.5" yields type 10 with data {duration="12.5"}. Data
     * values stay strings. A missing or non-positive type is dropped.
     */
    private void onReply(Map<String, String> form) {
        int type = toInt(form.remove("type"));
        if (type <= 0) return;
        int status = toInt(form.remove("status"));
        int value = toInt(form.remove("value"));
        HashMap data = new HashMap(form);
        CommandRouter.getInstance().onReply(new PlaybackCommand(type, status, value, data));
    }

    /**
     * Null or non-integer text gives 0; for example "12.5" gives 0, because parseInt rejects
     * decimals.
     */
    private static int toInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Only the first range of a list is used. "bytes=100-" serves from 100 to the end.
     * "bytes=100-199" serves 100 to 199, with end clamped to length-1. "bytes=-500" serves the
     * last 500 bytes, or the whole file if it is shorter. Unparsable numbers, e.g. "bytes=-", send
     * the whole file with 200.
     */
    private void serveFile(OutputStream out, File file, String range, boolean headOnly) throws IOException {
        long length = file.length();
        long start = 0;
        long end = length - 1;
        boolean partial = false;
        if (range != null && range.startsWith("bytes=")) {
            String spec = range.substring(6);
            int comma = spec.indexOf(',');
            if (comma >= 0) spec = spec.substring(0, comma);
            int dash = spec.indexOf('-');
            try {
                if (dash == 0) {
                    start = Math.max(0, length - Long.parseLong(spec.substring(1).trim()));
                } else if (dash > 0) {
                    start = Long.parseLong(spec.substring(0, dash).trim());
                    String e = spec.substring(dash + 1).trim();
                    if (!e.isEmpty()) end = Math.min(end, Long.parseLong(e));
                }
                partial = true;
            } catch (NumberFormatException ignored) {
            }
        }
        if (partial && (start > end || start >= length)) {
            String head = "HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */" + length
                    + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.US_ASCII));
            out.flush();
            return;
        }
        // An inclusive range, e.g. 100 to 199 gives 100 bytes.
        long count = length == 0 ? 0 : end - start + 1;
        StringBuilder head = new StringBuilder();
        head.append(partial ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
        head.append("Content-Type: ").append(contentType(file.getName())).append("\r\n");
        head.append("Accept-Ranges: bytes\r\n");
        head.append("Access-Control-Allow-Origin: *\r\n");
        if (partial) head.append("Content-Range: bytes ").append(start).append('-').append(end).append('/').append(length).append("\r\n");
        head.append("Content-Length: ").append(count).append("\r\nConnection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.US_ASCII));
        // HEAD gets the same headers, including Content-Length, but no body.
        if (!headOnly && count > 0) {
            try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
                raf.seek(start);
                byte[] buffer = new byte[64 * 1024];
                long left = count;
                // Copies in 64 KiB chunks; the int cast is within range because of the min. If the
                // file shrinks and read returns -1, fewer bytes than Content-Length are sent.
                while (left > 0) {
                    int n = raf.read(buffer, 0, (int) Math.min(buffer.length, left));
                    if (n < 0) break;
                    out.write(buffer, 0, n);
                    left -= n;
                }
            }
        }
        out.flush();
    }

    private static String contentType(String name) {
        // Takes the text after the last dot, lowercased, e.g. "movie.MP4" gives "mp4". A name with
        // no dot gives "". An extension MimeTypeMap does not know falls back to
        // application/octet-stream.
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US) : "";
        String mime = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime != null ? mime : "application/octet-stream";
    }

    private static void respond(OutputStream out, String status, String type, byte[] body) throws IOException {
        // Content-Length is taken from the byte array, so the body must be encoded before this
        // call. Access-Control-Allow-Origin: * lets pages from other origins read the response.
        String head = "HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nCache-Control: no-store\r\nAccess-Control-Allow-Origin: *\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    /**
     * Reads one byte at a time from the buffered stream. LF ends a line and CR is dropped wherever
     * it appears. A line stops after 8193 bytes, with the rest read as the next line. null comes
     * only at end of stream with nothing read; a blank line returns "".
     */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') break;
            if (c != '\r') line.write(c);
            if (line.size() > 8192) break;
        }
        if (c == -1 && line.size() == 0) return null;
        return line.toString("UTF-8");
    }

    /**
     * Loops because one read may return fewer bytes than asked. If the stream ends early, a
     * shorter copy is returned.
     */
    private static byte[] readBody(InputStream in, int length) throws IOException {
        byte[] body = new byte[Math.max(0, length)];
        int read = 0;
        while (read < body.length) {
            int n = in.read(body, read, body.length - read);
            if (n < 0) break;
            read += n;
        }
        return read == body.length ? body : java.util.Arrays.copyOf(body, read);
    }

    /**
     * "a=1&b=&c" gives {a="1", b="", c=""}. URLDecoder turns '+' into a space. A malformed escape
     * such as "%zz" throws, and that pair is skipped. A repeated key keeps its last value.
     */
    private static Map<String, String> parseForm(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq >= 0 ? pair.substring(0, eq) : pair, "UTF-8");
                String value = eq >= 0 ? URLDecoder.decode(pair.substring(eq + 1), "UTF-8") : "";
                map.put(key, value);
            } catch (Exception ignored) {
            }
        }
        return map;
    }

    private static String quote(String s) {
        if (s == null) return "null";
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '<': sb.append("\\u003c"); break;
                default:
                    if (c < 0x20) sb.append(String.format(Locale.US, "\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    /** The receiver page (plain ES5, for TV browsers). */
    static final String PAGE = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>XCast</title>\n"
            + "<style>html,body{margin:0;height:100%;background:#000;color:#fff;font-family:sans-serif;overflow:hidden}"
            + "#s{position:absolute;top:40%;width:100%;text-align:center;font-size:28px}"
            + "#m video,#m audio,#m img{position:absolute;top:0;left:0;width:100%;height:100%;object-fit:contain}</style>\n"
            + "</head><body><div id=\"s\">Connected. Choose something to cast on your phone.</div><div id=\"m\"></div>\n"
            + "<script>\n"
            + "var after=0,el=null,kind='';\n"
            + "function post(type,status,value,data){var b='type='+type+'&status='+status+'&value='+value;"
            + "for(var k in data){b+='&'+k+'='+encodeURIComponent(data[k]);}"
            + "var x=new XMLHttpRequest();x.open('POST','/reply',true);"
            + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');x.send(b);}\n"
            + "function sub(c){if(c.subtitle&&el&&kind=='video'){var t=document.createElement('track');t.kind='subtitles';"
            + "t.src=c.subtitle;t['default']=true;el.appendChild(t);}}\n"
            + "function load(c){var m=document.getElementById('m');m.innerHTML='';el=null;kind=c.kind;"
            + "document.getElementById('s').style.display='none';\n"
            + " if(kind=='image'){el=document.createElement('img');el.onload=function(){post(9,200,0,{});};"
            + "el.onerror=function(){post(9,500,0,{});};el.src=c.url;m.appendChild(el);return;}\n"
            + " el=document.createElement(kind=='audio'?'audio':'video');el.autoplay=true;el.controls=(kind=='audio');\n"
            + " el.onloadedmetadata=function(){post(9,200,0,{});post(10,200,0,{duration:el.duration});};\n"
            + " el.onerror=function(){post(9,500,0,{});};\n"
            + " el.onplaying=function(){post(1,200,3,{});};el.onpause=function(){post(2,200,0,{});};"
            + "el.onended=function(){post(12,200,0,{});};\n"
            + " sub(c);el.src=c.url;m.appendChild(el);var p=el.play();if(p&&p['catch'])p['catch'](function(){});}\n"
            + "function media(){return el&&kind!='image';}\n"
            + "function run(c){var d=c.data||{};switch(c.type){\n"
            + " case 9:load(c);break;\n"
            + " case 1:if(media()){var p=el.play();if(p&&p['catch'])p['catch'](function(){});}break;\n"
            + " case 2:if(media())el.pause();break;\n"
            + " case 3:if(el){if(media())el.pause();el.removeAttribute('src');document.getElementById('m').innerHTML='';el=null;}"
            + "document.getElementById('s').style.display='block';post(3,200,0,{});break;\n"
            + " case 4:if(media()){if(d.volume>=0)el.volume=Math.min(1,d.volume/100);post(4,200,0,{volume:el.volume});}break;\n"
            + " case 5:if(media()){el.currentTime=el.currentTime+(d.space||0)/1000;post(7,200,0,{position:el.currentTime});}break;\n"
            + " case 6:if(media()){el.currentTime=Math.max(0,el.currentTime-(d.space||0)/1000);post(7,200,0,{position:el.currentTime});}break;\n"
            + " case 7:if(media()){el.currentTime=(d.position||0)/1000;post(7,200,0,{position:el.currentTime});}break;\n"
            + " case 8:sub(c);break;\n"
            + " case 10:if(media()&&el.duration)post(10,200,0,{duration:el.duration});break;\n"
            + " case 11:if(media())post(11,200,0,{position:el.currentTime});break;\n"
            + "}}\n"
            + "function poll(){var x=new XMLHttpRequest();x.open('GET','/poll?after='+after,true);\n"
            + " x.onload=function(){try{var r=JSON.parse(x.responseText);for(var i=0;i<r.commands.length;i++){"
            + "var c=r.commands[i];after=c.seq;try{run(c);}catch(e){}}}catch(e){}setTimeout(poll,500);};\n"
            + " x.onerror=function(){setTimeout(poll,2000);};x.send();}\n"
            + "poll();\n"
            + "</script></body></html>\n";
}
