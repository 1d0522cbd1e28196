/*
 * Collects playable media URLs captured while a page loads and reports them through a
 * ResultCallback. parse filters each URL and turns direct audio and video files into VideoItems,
 * with a MIME type chosen by extension. These go into one results Vector that grows until
 * clearResults. HLS playlists are fetched on a new thread via LoadPageTask and split into variant
 * items by fetchHlsVariants. Those items join the same Vector and are reported again through
 * FinishTask, so one callback can be called twice for one URL.
 */
package app.stream.request;

import android.text.TextUtils;

import analytics.Analytics;

import app.browser.AdUrlFilter;
import app.browser.ParseStrategy;
import app.browser.ParserManager;
import app.browser.ResultCallback;
import app.browser.VideoItem;

import app.concurrent.AppExecutors;
import app.concurrent.DialogUtils;
import app.concurrent.MediaUtils;
import app.concurrent.SetRegistry;
import app.concurrent.StreamUtils;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class VideoSource implements ParseStrategy {
    /**
     * Holds the page URL of the last HLS capture, not a playlist URL, so consecutive captures from
     * the same page skip the host check.
     */
    private String lastM3u8Url;
    /**
     * Title given to every item created here; set it with setSourceName before parsing.
     */
    private String sourceName;

    /**
     * Written by parse on the caller's thread and by playlist threads; Vector's synchronized
     * methods keep each single add or read consistent.
     */
    private Vector<VideoItem> results = new Vector<>();

    /**
     * Items from pages whose URL contains either of two fixed host strings go to the front; all
     * others are appended.
     */
    private void addM3u8Result(String pageUrl, VideoItem videoItem) {
        if (pageUrl != null) {
            if (pageUrl.contains("espn.com") || pageUrl.contains("kinopoisk.ru")) {
                this.results.add(0, videoItem);
                return;
            }
        }
        this.results.add(videoItem);
    }

    private boolean containsUrl(String url) {
        // Holding the Vector's lock keeps the size-and-get loop from interleaving with other
        // Vector calls, which lock the same object.
        synchronized (this.results) {
            if (url == null) {
                return false;
            }
            for (int i = 0; i < this.results.size(); i++) {
                if (this.results.get(i) != null && this.results.get(i).getUrl().equals(url)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Returns null on a failed request, a non-2xx status, a missing body or a read error, and an
     * empty list when no line qualifies. When a segment line is reached, the playlist URL itself
     * is added as an item and reading stops.
     */
    public static List<VideoItem> fetchHlsVariants(String pageUrl, String title, String playlistUrl, Map<String, String> headers) {
        OkHttpClient httpClient = new OkHttpClient();
        InputStream stream;
        try {
            // Caller headers go on the request only when the map is non-null.
            Response response = (headers != null ? httpClient.newCall(new Request.Builder().url(playlistUrl).headers(Headers.of(headers)).get().build()) : httpClient.newCall(new Request.Builder().url(playlistUrl).get().build())).execute();
            if (!response.isSuccessful()) {
                response.close();
                return null;
            }
            ResponseBody body = response.body();
            if (body != null) {
                stream = body.byteStream();
            } else {
                stream = null;
            }
            if (stream == null) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Vector vector = new Vector();
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
            String line = bufferedReader.readLine();
            while (line != null) {
                // Tags without a resolution are skipped; other lines matched by neither test below
                // are passed over by the read at the loop's end.
                if (line.startsWith("#") && !line.contains("RESOLUTION=")) {
                    line = bufferedReader.readLine();
                } else {
                    // A media segment means the playlist itself is the stream.
                    if (!TextUtils.isEmpty(line) && !line.startsWith("#") && (line.contains(".ts") || line.contains(".html"))) {
                        VideoItem videoItem = new VideoItem();
                        videoItem.setTitle(title);
                        videoItem.setHeaders(headers);
                        videoItem.setUrl(playlistUrl);
                        videoItem.setMimeType2("application/x-mpegurl");
                        vector.add(videoItem);
                        break;
                    }
                    if (line.contains(".m3u8") || line.contains("RESOLUTION=")) {
                        String resolution = null;
                        // Takes the text after RESOLUTION= in the comma-separated part that holds
                        // it, e.g. "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360" gives
                        // "640x360".
                        if (line.contains("RESOLUTION=")) {
                            String[] split = line.split(",");
                            if (split.length > 0) {
                                for (String part : split) {
                                    if (part.contains("RESOLUTION=")) {
                                        resolution = part.substring(part.indexOf("RESOLUTION=") + "RESOLUTION=".length());
                                    }
                                }
                            }
                        } else {
                            resolution = null;
                        }
                        // For a tag line, the variant's URL is on the following line.
                        if (line.startsWith("#")) {
                            line = bufferedReader.readLine();
                        }
                        if (line != null) {
                            if (!line.startsWith("http")) {
                                if (pageUrl == null || (!pageUrl.contains("kinopoisk") && !pageUrl.contains("yandex.ru"))) {
                                    line = MediaUtils.getBaseUrl(playlistUrl) + line;
                                } else {
                                    int slashIndex = findSlashIndex(countSlashes(line), playlistUrl);
                                    if (slashIndex != -1) {
                                        String base = playlistUrl.substring(0, slashIndex);
                                        if (base.endsWith("/")) {
                                            base = base.substring(0, base.length() - 1);
                                        }
                                        line = base + line;
                                    }
                                }
                            }
                            // Only absolute http(s) URLs become items, so an unresolved relative
                            // line is skipped.
                            if (line.startsWith("http")) {
                                VideoItem videoItem2 = new VideoItem();
                                videoItem2.setTitle(title);
                                videoItem2.setMimeType2("application/x-mpegurl");
                                videoItem2.setUrl(line);
                                videoItem2.setHeaders(headers);
                                if (resolution != null) {
                                    videoItem2.setResolution(resolution);
                                }
                                vector.add(videoItem2);
                            }
                        }
                    }
                    // Also moves past the URL line read after a tag, so that line is not examined
                    // again.
                    line = bufferedReader.readLine();
                }
            }
            StreamUtils.closeQuietly(stream);
            StreamUtils.closeQuietly(bufferedReader);
            return vector;
        } catch (IOException e) {
            StreamUtils.closeQuietly(stream);
            e.printStackTrace();
            return null;
        }
    }

    // Index of the n-th slash counted from the end of the string, or -1.
    private static int findSlashIndex(int slashCount, String str) {
        // Example: ("a/b/c", 2) returns 1; a count of 0 never matches, because found is
        // incremented before the comparison, so it returns -1.
        int found = 0;
        for (int length = str.length() - 1; length >= 0; length--) {
            if (str.charAt(length) == '/' && (found = found + 1) == slashCount) {
                return length;
            }
        }
        return -1;
    }

    /**
     * Example: "/x/y.m3u8" gives 2.
     */
    private static int countSlashes(String str) {
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == '/') {
                count++;
            }
        }
        return count;
    }

    /**
     * Accepts a known extension at the end of the string or followed by a query, e.g.
     * "clip.mp4?t=3".
     */
    private boolean isMediaUrl(String str) {
        return !TextUtils.isEmpty(str) && (str.endsWith(".mp4") || str.contains(".mp4?") || str.endsWith(".flv") || str.contains(".flv?") || str.endsWith(".3gp") || str.contains(".3gp?") || str.endsWith(".webm") || str.contains(".webm?") || str.endsWith(".m3u8") || str.contains(".m3u8?") || str.endsWith(".mp3") || str.contains(".mp3?")) || str.endsWith(".ogg") || str.contains(".ogg?");
    }

    /**
     * Reports SUCCESS with the live results Vector itself, even when it is empty; a null callback
     * is ignored.
     */
    private void notifyListener(ResultCallback callback) {
        if (callback != null) {
            callback.onResult(ResultCallback.ResultStatus.SUCCESS, this.results);
        }
    }

    /**
     * Runs on the thread started by startParse, with sourceName as title. A null or empty variant
     * list ends with no callback; otherwise every variant is added and FinishTask goes to
     * runOnMain.
     */
    private void parseHlsPlaylist(String pageUrl, String playlistUrl, Map<String, String> headers, ResultCallback callback) {
        List<VideoItem> fetchHlsVariants = fetchHlsVariants(pageUrl, this.sourceName, playlistUrl, headers);
        if (fetchHlsVariants == null || fetchHlsVariants.isEmpty()) {
            return;
        }
        Iterator<VideoItem> it = fetchHlsVariants.iterator();
        while (it.hasNext()) {
            addM3u8Result(pageUrl, it.next());
        }
        AppExecutors.getInstance().runOnMain(new FinishTask(this, callback));
    }

    /**
     * Without this call, results accumulate across parse calls, since nothing else here removes
     * items.
     */
    public void clearResults() {
        Vector<VideoItem> vector = this.results;
        if (vector != null) {
            vector.clear();
        }
    }

    /**
     * An empty URL gives FAIL. Ad, non-media or already listed URLs, and two host-specific
     * patterns, return with no callback. Each extension test below is independent, and the
     * remaining path reports SUCCESS with all results, or FAIL when none exist yet.
     */
    @Override
    public void parse(ParserManager.ParseInfo parseInfo, ResultCallback callback) {
        String url = parseInfo.url;
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onResult(ResultCallback.ResultStatus.FAIL, null);
                return;
            }
            return;
        }
        // containsUrl matches only exact URLs of stored items, so re-capturing a master playlist
        // whose variants were stored fetches it again.
        if (AdUrlFilter.getDefaultUrls().contains(url) || AdUrlFilter.isAdUrl(url) || !isMediaUrl(url) || containsUrl(url)) {
            return;
        }
        if (url.contains("dailymotion.com") && url.contains("?auth=")) {
            return;
        }
        if (url.startsWith("https://ll.v.vrv.co/evs1")) {
            return;
        }
        if (url.endsWith(".mp4") || url.contains(".mp4?")) {
            VideoItem videoItem = new VideoItem();
            videoItem.setTitle(this.sourceName);
            videoItem.setUrl(url);
            videoItem.setHeaders(parseInfo.headers);
            videoItem.setMimeType2("video/mp4");
            addM3u8Result(parseInfo.source, videoItem);
        }
        if (url.endsWith(".flv") || url.contains(".flv?")) {
            VideoItem videoItem2 = new VideoItem();
            videoItem2.setTitle(this.sourceName);
            videoItem2.setHeaders(parseInfo.headers);
            videoItem2.setUrl(url);
            videoItem2.setMimeType2("video/flv");
            addM3u8Result(parseInfo.source, videoItem2);
        }
        if (url.endsWith(".3gp") || url.contains(".3gp?")) {
            VideoItem videoItem3 = new VideoItem();
            videoItem3.setTitle(this.sourceName);
            videoItem3.setUrl(url);
            videoItem3.setHeaders(parseInfo.headers);
            videoItem3.setMimeType2("video/3gp");
            addM3u8Result(parseInfo.source, videoItem3);
        }
        if (url.endsWith(".webm") || url.contains(".webm?")) {
            VideoItem videoItem4 = new VideoItem();
            videoItem4.setTitle(this.sourceName);
            videoItem4.setUrl(url);
            videoItem4.setHeaders(parseInfo.headers);
            videoItem4.setMimeType2("video/webm");
            addM3u8Result(parseInfo.source, videoItem4);
        }
        if (url.endsWith(".m3u8") || url.contains(".m3u8?")) {
            // SetRegistry.failures is a static set, so each host is logged at most once while it
            // stays in that set.
            if (!TextUtils.equals(this.lastM3u8Url, parseInfo.source)) {
                String host = DialogUtils.getHost(parseInfo.source);
                if (host != null && !SetRegistry.failures.contains(host)) {
                    SetRegistry.failures.add(host);
                    Analytics.logEvent("WebSource_M3U8", host);
                }
                this.lastM3u8Url = parseInfo.source;
            }
            // The fetch runs on a new thread, so the report below comes first; with no earlier
            // results it says FAIL, and the variants arrive later through FinishTask.
            startParse(parseInfo.source, url, callback, parseInfo.headers);
        }
        if (url.endsWith(".mp3") || url.contains(".mp3?")) {
            VideoItem videoItem5 = new VideoItem();
            videoItem5.setTitle(this.sourceName);
            videoItem5.setHeaders(parseInfo.headers);
            videoItem5.setUrl(url);
            videoItem5.setMimeType2("audio/mpeg");
            addM3u8Result(parseInfo.source, videoItem5);
        }
        if (url.endsWith(".ogg") || url.contains(".ogg?")) {
            VideoItem videoItem6 = new VideoItem();
            videoItem6.setTitle(this.sourceName);
            videoItem6.setUrl(url);
            videoItem6.setHeaders(parseInfo.headers);
            videoItem6.setMimeType2("audio/ogg");
            addM3u8Result(parseInfo.source, videoItem6);
        }
        // Reports the whole accumulated list, not only items from this URL.
        if (this.results.size() > 0) {
            if (callback != null) {
                callback.onResult(ResultCallback.ResultStatus.SUCCESS, this.results);
            }
        } else if (callback != null) {
            callback.onResult(ResultCallback.ResultStatus.FAIL, null);
        }
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * Each call starts a new thread; the task hands pageUrl and playlistUrl on to parseHlsPlaylist
     * in that order.
     */
    public void startParse(String pageUrl, String playlistUrl, ResultCallback callback, Map<String, String> headers) {
        new Thread(new LoadPageTask(this, pageUrl, playlistUrl, headers, callback)).start();
    }

    /**
     * Static bridge that FinishTask uses to reach the private notifyListener.
     */
    public static void deliverResult(VideoSource videoSource, ResultCallback callback) {
        videoSource.notifyListener(callback);
    }

    /**
     * Static bridge that LoadPageTask uses to reach the private parseHlsPlaylist.
     */
    public static void deliverParseHls(VideoSource videoSource, String pageUrl, String playlistUrl, Map headers, ResultCallback callback) {
        videoSource.parseHlsPlaylist(pageUrl, playlistUrl, headers, callback);
    }
}
