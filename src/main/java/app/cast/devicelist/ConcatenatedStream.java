/*
 * Presents a sequence of HTTP URLs as one continuous InputStream, opening each URL only after the
 * previous response body is exhausted. The same request headers go to every connection. When a
 * source URL has been set and the segment being opened is the last one queued, openNextStream
 * polls that source's playlist every two seconds for URLs not seen before. That polling blocks the
 * reading thread until new URLs appear or the cast player reports STOPPED.
 */
package app.cast.devicelist;

import android.os.SystemClock;
import android.util.Log;

import app.cast.playback.CastManager;
import app.cast.playback.PlayerState;
import app.concurrent.MediaUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class ConcatenatedStream extends InputStream {
    private InputStream currentStream;
    private Vector urls;
    private Enumeration urlEnum;
    private String sourceUrl;
    private Map headers;
    /**
     * Every URL ever queued, initial ones included, so a refreshed playlist contributes only
     * entries that were not read or queued before.
     */
    private HashSet seenUrls = new HashSet();
    int retryCount = 0;

    public ConcatenatedStream(ArrayList urls, Map headers) {
        this.headers = headers;
        this.urls = new Vector();
        this.urls.addAll(urls);
        seenUrls.addAll(urls);
        this.urlEnum = this.urls.elements();
        try {
            // The first segment opens here, before setSourceUrl can run, so this call never polls.
            // An IOException is only printed, which leaves currentStream null so every read
            // returns -1.
            this.openNextStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void openNextStream() throws IOException {
        if (this.currentStream != null) {
            this.currentStream.close();
            this.currentStream = null;
        }

        if (!this.urlEnum.hasMoreElements()) {
            this.currentStream = null;

        } else {
            String nextUrl = (String) this.urlEnum.nextElement();
            URL url = new URL(nextUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            if (headers != null) {
                Set<Map.Entry<String, String>> entries = headers.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            // Makes up to three attempts to get the response stream. The counter resets for each
            // segment.
            retryCount = 0;
            // All three attempts reuse the same connection object. If none yields a stream,
            // currentStream is still null and the IOException below is thrown.
            while (retryCount < 3) {
                try {
                    currentStream = connection.getInputStream();
                    retryCount = 0;
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                    ++retryCount;
                }
            }
            if (currentStream == null) {
                throw new IOException("Cannot unit a null inputStream !");
            }

            // Once the known segments run out, poll the source for new ones until playback stops
            if (!this.urlEnum.hasMoreElements() && sourceUrl != null) {
                // Polling happens only when the segment just opened is the last one queued. If the
                // player stops during polling, the loop exits with an empty vector and the stream
                // ends after the current segment.
                if (CastManager.getInstance().getPlayState() == PlayerState.STOPPED) {
                    return;
                }
                Vector newVector = new Vector();
                while (newVector.isEmpty()) {
                    if (CastManager.getInstance().getPlayState() == PlayerState.STOPPED) {
                        break;
                    }
                    ArrayList<String> playlist = MediaUtils.loadPlaylistFromUrl(sourceUrl, headers);
                    if (playlist != null) {
                        Log.i("fkdslkfldfl", "extract: " + playlist.size());
                        for (String item : playlist) {
                            if (seenUrls.contains(item)) {
                                continue;
                            }
                            newVector.add(item);
                            seenUrls.add(item);
                        }
                    }
                    // The sleep runs after every poll, including the one that found new URLs, so
                    // each refresh costs at least two seconds.
                    SystemClock.sleep(2000);
                }
                Log.i("fkdslkfldfl", "nextStream: " + newVector.size());
                urlEnum = newVector.elements();
            }

        }
    }

    public int available() throws IOException {
        // Reports only the bytes ready in the current segment, not across segments.
        return this.currentStream == null ? 0 : this.currentStream.available();
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    /**
     * Closing drops the remaining URLs and closes the current stream.
     */
    public void close() throws IOException {
        // With the enumeration emptied, the first openNextStream closes any open stream and leaves
        // currentStream null, so the loop ends after a single pass.
        this.urlEnum = new Vector().elements();
        do {
            this.openNextStream();
        } while (this.currentStream != null);
    }

    public int read() throws IOException {
        if (this.currentStream == null) {
            return -1;
        } else {
            int res = this.currentStream.read();
            if (res == -1) {
                // A finished segment is replaced by the next and the read retried, one recursion
                // level per exhausted segment; -1 is returned only after the last segment ends.
                this.openNextStream();
                return this.read();
            } else {
                return res;
            }
        }
    }

    public int read(byte[] b, int off, int len) throws IOException {
        // The null-stream check comes before the argument checks, so an ended stream returns -1
        // even for a null buffer or bad offsets.
        if (this.currentStream == null) {
            return -1;
        } else if (b == null) {
            throw new NullPointerException();
        } else if (off < 0 || len < 0 || len > b.length - off) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return 0;
        } else {
            int res = this.currentStream.read(b, off, len);
            if (res <= 0) {
                this.openNextStream();
                return this.read(b, off, len);
            } else {
                return res;
            }
        }
    }
}
