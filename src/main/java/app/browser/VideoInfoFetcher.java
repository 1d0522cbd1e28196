/*
 * Looks up playable formats for one YouTube video by posting its watch URL to a remote API on a
 * background thread started by start(). parseResponse turns the response JSON into a list of
 * VideoItem objects, one per stream carrying both audio and video or one per HLS variant. The list
 * goes to Callback.onResult inside a Result, together with the page URL and the HTTP status.
 * Exceptions during the request go to Callback.onError instead, and each instance holds only its
 * id and callback.
 */
package app.browser;

import android.text.TextUtils;

import com.example.security.Md5;

import app.concurrent.DialogUtils;

import com.torsavia.cast.xcast.M3u8Info;
import com.torsavia.cast.xcast.VideoSiteMatcher;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoInfoFetcher implements Runnable {

    /**
     * Bare video id; run() builds the full watch URL from it.
     */
    private final String videoId;
    private final Callback callback;

    /**
     * onResult is called for any completed HTTP response and onError when an exception is thrown;
     * both run on the worker thread.
     */
    public interface Callback {
        void onResult(Result result);
        void onError(Exception e);
    }

    /**
     * formats stays null for non-200 responses, and also when parsing fails.
     */
    static class Result {

        public String pageUrl;
        public int statusCode;
        public List formats;

        public boolean isSuccess() {
            return statusCode == 200;
        }
    }

    public VideoInfoFetcher(String videoId, Callback callback) {
        this.videoId = videoId;
        this.callback = callback;
    }

    /**
     * Each call starts a new thread, so callbacks run off the main thread and callers must switch
     * threads before touching the UI.
     */
    public void start() {
        new Thread(this).start();
    }

    /**
     * The fixed endpoint is passed through HostSetting.route, and the routed result is what gets
     * opened.
     */
    private String getApiUrl() {
        return http.HostSetting.route("https://api.service.example/cast/get/ytb/url/");
    }

    @Override
    public void run() {
        String testUrl = "https://www.youtube.com/watch?v=" + videoId;
        HttpURLConnection con = null;
        try {
            // The body is a single form field named url, with name and value both URL-encoded to
            // match the form Content-Type set below.
            String params = URLEncoder.encode("url", "utf-8") + "=" + URLEncoder.encode(testUrl, "utf-8");

            URL url = new URL(getApiUrl());
            con = (HttpURLConnection) url.openConnection();

            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            con.setRequestProperty("pkg", "YOUR_PACKAGE_NAME");

            byte[] postData = params.getBytes(StandardCharsets.UTF_8);
            con.setRequestProperty("Content-Length", "" + postData.length);

            // Each request sends a new random UUID as uid and its MD5 hash as token.
            String uid = UUID.randomUUID().toString();
            String token = Md5.hash(uid);

            con.setRequestProperty("uid", uid);
            con.setRequestProperty("token", token);

            // The body is written and the stream closed before getResponseCode, which sends the
            // request and waits for the status.
            OutputStream stream = con.getOutputStream();
            try {
                stream.write(postData, 0, postData.length);
                stream.flush();
            } finally {
                stream.close();
            }

            int responseCode = con.getResponseCode();

            // Only a 200 response has its body read and parsed; other codes are reported with
            // their status and null formats.
            if (responseCode == 200) {
                InputStream input = con.getInputStream();
                try {
                    if (callback != null) {
                        Result result = new Result();
                        result.pageUrl = testUrl;
                        result.statusCode = 200;
                        String content = DialogUtils.readStream(input, "utf-8");
                        result.formats = parseResponse(content);
                        callback.onResult(result);
                    }
                } finally {
                    // The input stream is closed even if parsing or the callback throws; the outer
                    // finally disconnects the connection either way.
                    input.close();
                }
            } else {
                if (callback != null) {
                    Result result = new Result();
                    result.pageUrl = testUrl;
                    result.statusCode = responseCode;
                    callback.onResult(result);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e);
            }
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /**
     * Returns null when the JSON status field is not 200 or when anything throws, such as a
     * missing data object. Returns an empty list when data has no video array.
     */
    private List parseResponse(String content) {
        try {
            Vector formats = new Vector();
            JSONObject json = new JSONObject(content);
            if (json.optInt("status") != 200) {
                return null;
            } else {
                JSONObject data = json.getJSONObject("data");
                String title = data.optString("title");
                String thumbnail = data.optString("thumbnail");
                // Converts seconds to milliseconds: a duration of 95 becomes 95000.
                long duration = data.optLong("duration") * 1000L;

                JSONArray array = data.optJSONArray("video");
                if (array != null && array.length() > 0) {
                    new HashMap();

                    for (int i = 0; i < array.length(); ++i) {
                        JSONObject obj = array.getJSONObject(i);
                        String url = obj.optString("url");
                        String mimeType;
                        // Any URL containing .m3u8 is treated as a playlist, whatever type the
                        // entry declares.
                        if (url.contains(".m3u8")) {
                            mimeType = "m3u8";
                        } else {
                            mimeType = obj.optString("type");
                        }

                        int height = obj.optInt("height");
                        int width = obj.optInt("width");
                        boolean hasAudio = obj.optBoolean("hasAudio");
                        boolean hasVideo = obj.optBoolean("hasVideo");

                        // Keeps only entries carrying both audio and video; audio-only and
                        // video-only streams are dropped.
                        if(hasAudio && hasVideo){
                            JSONObject headers = obj.optJSONObject("http_headers");
                            // All http_headers pairs go into one map, which every item built from
                            // this entry shares.
                            HashMap headerMap = new HashMap();
                            if (headers != null) {
                                JSONArray names = headers.names();
                                if (names != null) {
                                    for (int j = 0; j < names.length(); ++j) {
                                        String key = names.getString(j);
                                        String value = headers.getString(key);
                                        headerMap.put(key, value);
                                    }
                                }
                            }

                            if (TextUtils.equals("m3u8", mimeType)) {
                                // Each variant of the master playlist becomes its own item with
                                // height 0 and MIME type application/x-mpegurl. A variant without
                                // a resolution takes the entry's size, so width 1280 and height
                                // 720 give 1280x720.
                                List infos = VideoSiteMatcher.parseMasterPlaylist(url, headerMap);

                                for (M3u8Info info : (List<M3u8Info>) infos) {
                                    VideoItem item = this.createVideoItem(title, thumbnail, "m3u8", 0, duration);
                                    item.setUrl(info.getUrl());
                                    item.setResolution(TextUtils.isEmpty(info.getResolution()) ? width + "x" + height : info.getResolution());
                                    item.setMimeType2("application/x-mpegurl");
                                    item.setHeaders(headerMap);
                                    formats.add(item);
                                }
                            } else {
                                // Other entries put the declared type after video/, so mp4 gives
                                // video/mp4, and a height of 720 gives the resolution 720p.
                                VideoItem item = this.createVideoItem(title, thumbnail, mimeType, height, duration);
                                item.setHeaders(headerMap);
                                item.setUrl(url);
                                item.setResolution(height + "p");
                                formats.add(item);
                            }
                        }
                    }
                }

                return formats;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Stores the thumbnail URL through setCaption and prefixes ext with video/ to form the MIME
     * type.
     */
    private VideoItem createVideoItem(String title, String thumbnail, String ext, int height, long duration) {
        VideoItem item = new VideoItem();
        item.setCaption(thumbnail);
        item.setTitle(title);
        item.setDuration(duration);
        item.setHeight(height);
        item.setMimeType2("video/" + ext);
        return item;
    }
}
