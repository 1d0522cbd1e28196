/*
 * Receives video details from a WebView page through its JavaScript interface, resolves stream
 * formats for the current video and posts them, sorted, on the greenrobot EventBus. onInfoGet
 * compares the reported videoId with the stored one, records the new id and watch URL, parses
 * caption tracks, queues a reset message and starts a local VideoStreamFetcher. A local result
 * arrives through parseLocally, and a failed one falls back to a backend VideoInfoFetcher. Every
 * result goes through the main-thread handler, which merges caption tracks into the items and
 * orders them before posting. The stored videoId is the shared guard that drops results for a
 * video that is no longer current.
 */
package app.browser;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import analytics.Analytics;

import event.DownloadTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerController {
    /**
     * Items for the current video; the main-thread handler clears and fills it, and
     * applySelectedTrack reads it from that same handler.
     */
    private final List mediaList = new ArrayList<>();
    /**
     * Id of the video being resolved; local and backend results whose id differs from it are
     * dropped.
     */
    private String videoId;
    /**
     * Watch URL built from videoId and attached to each posted media event.
     */
    private String videoUrl;
    /**
     * Bound to the main looper, so list changes and event posts happen on one thread whichever
     * thread reported the result.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            // -4: a new video was detected, -3: parsed media list arrived
            if (what == -4) {
                // Drops the previous video's items and stores the new caption tracks before any
                // formats arrive, then posts an event with an empty URL and no media list.
                getMediaList(PlayerController.this).clear();
                captionTracks = (Pair) message.obj;
                DownloadTask resetEvent = new DownloadTask("");
                org.greenrobot.eventbus.EventBus.getDefault().post(resetEvent);
            } else if (what == -3) {
                // Appends rather than replaces, so items are only cleared by a -4 message.
                getMediaList(PlayerController.this).addAll((List) message.obj);
                // Caption tracks are merged into every item before the items are sorted.
                refreshSelectedTrack(PlayerController.this);
                ArrayList sorted = new ArrayList();
                ArrayList hlsItems = new ArrayList();
                ArrayList otherItems = new ArrayList();
                Iterator it = getMediaList(PlayerController.this).iterator();
                while (it.hasNext()) {
                    VideoItem item = (VideoItem) it.next();
                    // HLS playlists are split out so they end up after all other formats.
                    if (TextUtils.equals(item.getMime(), "application/x-mpegurl")) {
                        hlsItems.add(item);
                    } else {
                        otherItems.add(item);
                    }
                }
                // Each group is sorted in descending UrlComparator order and the groups are joined
                // non-HLS first; for example [hls A, mp4 B, mp4 C] becomes B and C in that
                // descending order, then A.
                PlayerController.sortDescending(hlsItems);
                PlayerController.sortDescending(otherItems);
                sorted.addAll(otherItems);
                sorted.addAll(hlsItems);
                DownloadTask mediaEvent = new DownloadTask(getVideoUrl(PlayerController.this));
                mediaEvent.setMediaList(new ArrayList<>(sorted));
                org.greenrobot.eventbus.EventBus.getDefault().post(mediaEvent);
            }
        }
    };

    /**
     * Pair of the default caption index (Integer) and the caption PlayItem list, or null when the
     * page had no captions or they failed to parse; each -4 message replaces it.
     */
    private Pair captionTracks;

    /**
     * Ascending by height, with a null item ranked first.
     */
    public static int compare(VideoItem first, VideoItem second) {
        return compareByHeight(first, second);
    }

    /**
     * Entry point for a local parse result; handleLocalResult returns null on both of its paths.
     */
    public static kotlin.Unit parseLocally(PlayerController playerController, String videoId, ItemState itemState) {
        return playerController.handleLocalResult(videoId, itemState);
    }

    /**
     * Static accessors that let the handler and the callback classes reach private members.
     */
    static List getMediaList(PlayerController playerController) {
        return playerController.mediaList;
    }

    static String getVideoUrl(PlayerController playerController) {
        return playerController.videoUrl;
    }

    static void refreshSelectedTrack(PlayerController playerController) {
        playerController.applySelectedTrack();
    }

    static boolean checkUrlAccessible(PlayerController playerController, VideoItem item) {
        return playerController.isUrlAccessible(item);
    }

    static void dispatchMediaList(PlayerController playerController, List list) {
        playerController.postMediaList(list);
    }

    /**
     * Enables the selected caption track, then gives every item all caption tracks and the
     * selected track's path as its subtitle path. The index is clamped: with 3 tracks, a default
     * of 5 or -1 selects track 0.
     */
    private void applySelectedTrack() {
        if (captionTracks == null) {
            return;
        }
        Integer defaultIndex = (Integer) captionTracks.first;
        ArrayList tracks = (ArrayList) captionTracks.second;
        if (tracks != null && !tracks.isEmpty()) {
            // 安全获取索引
            int selectedIndex = defaultIndex >= 0 && defaultIndex <= tracks.size() - 1 ? defaultIndex : 0;
            PlayItem selectedTrack = (PlayItem) tracks.get(selectedIndex);
            selectedTrack.setEnabled(true);

            // addVariant skips paths already present, so a second -3 message for the same items
            // adds no duplicate tracks.
            for (VideoItem mediaItem : (List<VideoItem>) mediaList) {
                for (PlayItem track : (ArrayList<PlayItem>) tracks) {
                    mediaItem.addVariant(track);
                }
                // setDescription stores the subtitle path that getSubtitlePath and getSubtitleInfo
                // later read.
                mediaItem.setDescription(selectedTrack.getPath());
            }
        }
    }

    /**
     * Inserts the id as the v query value of the YouTube watch page format.
     */
    public static String buildWatchUrl(String videoId) {
        return String.format("https://www.youtube.com/watch?v=%s", videoId);
    }

    /**
     * Null ranks below any item; two items compare by getHeight, which may derive the height from
     * the resolution string.
     */
    private static int compareByHeight(VideoItem first, VideoItem second) {
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        return Integer.compare(first.getHeight(), second.getHeight());
    }

    /**
     * Reads playerCaptionsTracklistRenderer and returns null if it or its captionTracks array is
     * absent. The default index is the first audio track's defaultCaptionTrackIndex, or 0 when
     * there are no audio tracks.
     */
    private Pair parseCaptionTracks(String captionsJson) throws JSONException {
        JSONObject renderer = new JSONObject(captionsJson).optJSONObject("playerCaptionsTracklistRenderer");
        if (renderer == null) {
            return null;
        }
        int defaultIndex = 0;
        JSONArray audioTracks = renderer.optJSONArray("audioTracks");
        if (audioTracks != null && audioTracks.length() > 0) {
            defaultIndex = audioTracks.getJSONObject(0).optInt("defaultCaptionTrackIndex");
        }
        JSONArray trackArray = renderer.optJSONArray("captionTracks");
        if (trackArray == null) {
            return null;
        }
        ArrayList tracks = new ArrayList();
        for (int index = 0; index < trackArray.length(); index++) {
            PlayItem playTrack = new PlayItem();
            JSONObject trackJson = trackArray.getJSONObject(index);
            String baseUrl = trackJson.optString("baseUrl");
            // A base URL starting with a slash is made absolute by prefixing the YouTube host,
            // keeping its path and query unchanged.
            if (baseUrl.startsWith("/")) {
                baseUrl = "https://www.youtube.com" + baseUrl;
            }
            playTrack.setPath(baseUrl);
            JSONObject name = trackJson.optJSONObject("name");
            // The title prefers the text of the first runs entry and falls back to simpleText;
            // without a name object no title is set.
            if (name != null) {
                JSONArray runs = name.optJSONArray("runs");
                if (runs != null && runs.length() > 0) {
                    playTrack.setTitle(runs.getJSONObject(0).optString("text"));
                } else {
                    playTrack.setTitle(name.optString("simpleText"));
                }
            }
            tracks.add(playTrack);
        }
        return Pair.create(Integer.valueOf(defaultIndex), tracks);
    }

    /**
     * Blocking request to the item's play URL carrying its headers; only a 200 response counts as
     * accessible, and any IOException yields false. It does network I/O, so it belongs off the
     * main thread.
     */
    private boolean isUrlAccessible(VideoItem item) {
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(item.getPlayUrl()).openConnection();
            Map<String, String> headers = item.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            httpURLConnection.connect();
            int responseCode = httpURLConnection.getResponseCode();
            httpURLConnection.disconnect();
            return responseCode == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * Ignores results for a video that is no longer current; a visible item state posts its items,
     * and any other state falls back to the backend.
     */
    private kotlin.Unit handleLocalResult(String videoId, ItemState itemState) {
        if (!TextUtils.equals(videoId, this.videoId)) {
            return null;
        }
        if (itemState.isVisible()) {
            Analytics.logEvent("YoutubeParsing", "LocalParsingSuccess");
            postMediaList(itemState.getItems());
        } else {
            Analytics.logEvent("YoutubeParsing", "LocalParsingFail");
            parseViaBackend(videoId);
        }
        return null;
    }

    private void handleVideoInfo(String title, String streamingData, String captionsJson, String videoDetailsJson, String pageUrl) {
        try {
            String reportedId = null;
            // The literal string undefined is treated the same as an empty value.
            if (!TextUtils.isEmpty(videoDetailsJson) && !videoDetailsJson.equals("undefined")) {
                reportedId = new JSONObject(videoDetailsJson).optString("videoId");
            }
            // Watch or shorts pages that report no details are logged for analytics.
            if (reportedId == null && pageUrl != null && (pageUrl.contains("watch?") || pageUrl.contains("/shorts"))) {
                Analytics.logEvent("YoutubeNull", pageUrl);
            }
            // An id equal to the stored one means that video was already handled, so repeated page
            // callbacks start no new fetch.
            if (reportedId == null || TextUtils.equals(videoId, reportedId)) {
                return;
            }
            Analytics.logEvent("YoutubeParsing", "Video");
            // The id and URL are updated before fetching, so results still arriving for the
            // earlier video fail the id checks.
            videoUrl = buildWatchUrl(reportedId);
            videoId = reportedId;
            Pair tracks = null;
            if (!TextUtils.isEmpty(captionsJson) && !captionsJson.equals("undefined")) {
                // Malformed caption JSON leaves the video without captions.
                try {
                    tracks = parseCaptionTracks(captionsJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Queued before the fetch starts, so on the main looper the reset runs ahead of any -3
            // message that this fetch later posts.
            handler.sendMessage(handler.obtainMessage(-4, tracks));
            new VideoStreamFetcher(reportedId, pageUrl, new ItemMapper(this, reportedId)).fetchStreams();
            Analytics.logEvent("YoutubeParsing", "LocalParsingAsk");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callable from any thread, because the handling happens on the main looper.
     */
    private void postMediaList(List list) {
        Message message = Message.obtain();
        message.what = -3;
        message.obj = list;
        handler.sendMessage(message);
    }

    public static void sortDescending(List list) {
        Collections.sort(list, Collections.reverseOrder(new UrlComparator()));
    }

    /**
     * Starts an asynchronous backend lookup; onError is empty, so a failure leaves the item list
     * as it is.
     */
    private void parseViaBackend(String requestedId) {
        new VideoInfoFetcher(requestedId, new VideoInfoFetcher.Callback() {
            @Override
            public void onError(Exception exc) {
            }

            @Override
            public void onResult(VideoInfoFetcher.Result result) {
                if (result.isSuccess()) {
                    // Drops the result if another video became current in the meantime.
                    if (!TextUtils.equals(requestedId, videoId)) {
                        return;
                    }
                    List list = result.formats;
                    if (list == null) {
                        Analytics.logEvent("YoutubeParsing", "BackendParsingFail");
                        return;
                    }
                    // Probes formats in order until one answers 200. The probe only decides which
                    // analytics event is logged, and the whole list is dispatched either way,
                    // including formats that did not answer.
                    Iterator it = list.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            Analytics.logEvent("YoutubeParsing", "BackendUrlinaccessible");
                            break;
                        } else if (checkUrlAccessible(PlayerController.this, (VideoItem) it.next())) {
                            Analytics.logEvent("YoutubeParsing", "BackendParsingSuccess");
                            break;
                        }
                    }
                    dispatchMediaList(PlayerController.this, list);
                } else {
                    Analytics.logEvent("YoutubeParsing", "BackendParsingFail");
                }
            }
        }).start();
        Analytics.logEvent("YoutubeParsing", "BackendParsingAsk");
    }

    /**
     * With the id cleared, the next report of the same video is processed again.
     */
    public void resetVideoId() {
        videoId = null;
    }

    /**
     * Called by page JavaScript on a WebView background thread rather than the main thread;
     * handleVideoInfo does not read title or streamingData.
     */
    @JavascriptInterface
    public void onInfoGet(String title, String streamingData, String captionsJson, String videoDetailsJson, String pageUrl) {
        handleVideoInfo(title, streamingData, captionsJson, videoDetailsJson, pageUrl);
    }

    @JavascriptInterface
    public void onMessage(String message) {
    }
}
