/*
 * Finds HLS streams for a video page. findVideos locates a player config URL and fetches its JSON
 * through the shared HttpClient, sending the app's User-Agent and the page as Referer.
 * parseConfigJson then reads a title and thumbnail and expands each CDN's master playlist into
 * VideoItems through VideoSiteMatcher. Failures inside the try blocks are logged, so callers get a
 * possibly empty list.
 */
package app.stream.request;

import android.content.Context;
import android.text.TextUtils;

import app.browser.VideoItem;
import app.config.UrlPatterns;
import util.UserAgentProvider;
import app.network.HttpClient;

import com.torsavia.cast.xcast.VideoSiteMatcher;

import okhttp3.Request;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class VideoPageParser {

    public static void parseConfigJson(String defaultTitle, String configJson, ArrayList<VideoItem> results) {
        JSONObject cdns;
        String itemTitle;
        try {
            JSONObject config = new JSONObject(configJson);
            String thumbnail = "";
            String title = null;
            // Title and thumbnail are optional: if this block fails, title stays null and
            // thumbnail empty, and parsing still moves on to the CDNs.
            try {
                JSONObject video = config.getJSONObject("video");
                JSONObject thumbs = video.getJSONObject("thumbs");
                title = video.getString("title");
                // Uses the first thumbnail present in the order 640, 960, 1280, base, and stores
                // the chosen string as each item's caption.
                if (thumbs.has("640")) {
                    thumbnail = thumbs.getString("640");
                } else if (thumbs.has("960")) {
                    thumbnail = thumbs.getString("960");
                } else if (thumbs.has("1280")) {
                    thumbnail = thumbs.getString("1280");
                } else if (thumbs.has("base")) {
                    thumbnail = thumbs.getString("base");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing key anywhere along request.files.hls.cdns throws, is caught below, and
            // leaves results unchanged.
            cdns = config.getJSONObject("request").getJSONObject("files").getJSONObject("hls").getJSONObject("cdns");
            Iterator<String> keys = cdns.keys();
            while (keys.hasNext()) {
                JSONObject cdn = cdns.getJSONObject(keys.next());
                if (cdn.has("url")) {
                    List m3u8Infos = VideoSiteMatcher.toM3u8Infos(VideoSiteMatcher.parseMasterPlaylist(cdn.getString("url"), null));
                    for (VideoItem videoItem : (List<VideoItem>) m3u8Infos) {
                        videoItem.setCaption(thumbnail);
                        if (title != null) {
                            itemTitle = title;
                        } else {
                            itemTitle = defaultTitle;
                        }
                        videoItem.setTitle(itemTitle);
                    }
                    results.addAll(m3u8Infos);
                }
                // Stop at the first CDN that yields any streams.
                if (results.size() > 0) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<VideoItem> findVideos(Context context, String title, String pageUrl, String html) {
        String configUrl;
        ArrayList<VideoItem> arrayList = new ArrayList<>();
        try {
            // Takes the first element with class js-player; when there is none, get(0) throws and
            // configUrl falls back to empty.
            configUrl = org.jsoup.Jsoup.parse(html).getElementsByClass("js-player").get(0).attr("data-config-url");
        } catch (Exception e) {
            e.printStackTrace();
            configUrl = "";
        }
        if (TextUtils.isEmpty(configUrl)) {
            Matcher matcher = Pattern.compile("com/([0-9]+)").matcher(pageUrl);
            if (matcher.find()) {
                long videoId = Long.parseLong(matcher.group(1));
                configUrl = String.format(UrlPatterns.getConfigUrlFormat(context), videoId);
            }
        }
        if (!TextUtils.isEmpty(configUrl)) {
            try {
                // A network or body failure is logged, and the list is returned with whatever it
                // holds so far.
                parseConfigJson(title, HttpClient.getClient().newCall(new Request.Builder().url(configUrl).header("User-Agent", UserAgentProvider.getUserAgent(context)).header("Referer", pageUrl).build()).execute().body().string(), arrayList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }
}
