// Stand-in for the online subtitle service the subtitle dialog's online search asks (app/subtitle/OnlineSubtitleSearch): holds .srt texts on 127.0.0.1 and answers searches for them.
package com.torsavia.cast.core.tv;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A test starts it with {@code StandInSubtitleService.start()}, gives it subtitles with
 * {@link #add(String, String)}, calls {@link #pointSearchHere()} so that the app's online search
 * asks it (system property xcast.subtitle.url), and stops it with {@link #stop()}. It binds to
 * 127.0.0.1 only. GET /search?q=words answers the names of the entries holding every word of the
 * query (letters and digits, any case), one a line; GET /subtitle/name answers that entry's text.
 */
public class StandInSubtitleService {
    private final HttpServer server;
    private final Map<String, String> subtitles = new LinkedHashMap<>();

    private StandInSubtitleService() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts the service on 127.0.0.1 at any free port. */
    public static StandInSubtitleService start() throws IOException {
        StandInSubtitleService service = new StandInSubtitleService();
        service.server.start();
        return service;
    }

    public void stop() {
        server.stop(0);
    }

    /** Makes the app's online subtitle search ask this service. */
    public void pointSearchHere() {
        System.setProperty("xcast.subtitle.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Holds an .srt text under its entry name, e.g. "Some Movie.srt". */
    public synchronized void add(String name, String srt) {
        subtitles.put(name, srt);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("/search".equals(path)) {
                reply(ex, 200, search(StandInTv.query(ex.getRequestURI().getRawQuery()).getOrDefault("q", "")));
            } else if (path.startsWith("/subtitle/")) {
                String text;
                synchronized (this) {
                    text = subtitles.get(path.substring("/subtitle/".length()));
                }
                reply(ex, text == null ? 404 : 200, text == null ? "" : text);
            } else {
                reply(ex, 404, "");
            }
        } finally {
            ex.close();
        }
    }

    /** The names holding every word of the query, one a line. */
    private synchronized String search(String query) {
        StringBuilder out = new StringBuilder();
        for (String name : subtitles.keySet()) {
            boolean all = true;
            for (String word : query.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
                all &= name.toLowerCase(Locale.ROOT).contains(word);
            }
            if (all) out.append(name).append('\n');
        }
        return out.toString();
    }

    private static void reply(HttpExchange ex, int code, String text) throws IOException {
        StandInTv.reply(ex, code, "text/plain; charset=utf-8", text);
    }
}
