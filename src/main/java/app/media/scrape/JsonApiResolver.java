/*
 * Builds VideoInfo items from a JSON API in two steps. First it works out a request URL, title and
 * referer, either from an embedded JSON payload (when url contains a decoded marker) or from a
 * state object matched in the HTML. It then fetches that URL with the shared OkHttp client and
 * reads a stream array from the response, making each stream with a URL a 360-quality item.
 * Afterwards every item gets the app's user agent and any cookie CookieManager holds for its data.
 * Errors are printed and whatever was gathered is returned.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import app.media.VideoInfo;
import util.MediaItemFactory;
import util.UrlPatterns;
import util.UserAgentProvider;
import network.HttpClient;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonApiResolver extends BaseParser {

    public ArrayList readVideoString(Context context, String caption, String url, String content) {
        ArrayList list = new ArrayList();

        try {
            // The same flag later picks which key of the response body holds the stream list.
            boolean isEmbedded = url.contains(StringDecoder.decode("", ""));
            String referer;
            String title;
            String requestUrl;
            if (isEmbedded) {
                JSONObject root = new JSONObject(content);
                JSONObject data = root.getJSONObject(StringDecoder.decode("", ""));
                JSONObject videoData = data.getJSONObject(StringDecoder.decode("", ""));

                referer = videoData.optString(StringDecoder.decode("", ""));
                // videoKey and videoId use getString, so a missing one throws and the method
                // returns the empty list before any request is made.
                String videoKey = videoData.getString(StringDecoder.decode("", ""));
                String videoId = videoData.getString(StringDecoder.decode("", ""));
                title = videoData.getString(StringDecoder.decode("", ""));

                if (url.contains(StringDecoder.decode("", ""))) {
                    Matcher partMatcher = Pattern.compile(StringDecoder.decode("", "")).matcher(url);
                    if (partMatcher.find()) {
                        // the number in the url picks one entry (1-based) of the parts list
                        try {
                            int partNumber = Integer.parseInt(partMatcher.group(1));
                            // Example: partNumber 2 selects array index 1. A number past the end
                            // of the array throws, is caught, and the top-level id, referer and
                            // title are kept.
                            JSONObject part = videoData.getJSONArray(StringDecoder.decode("", "")).getJSONObject(partNumber - 1);
                            videoId = part.getString(StringDecoder.decode("", ""));
                            referer = part.getString(StringDecoder.decode("", ""));
                            title = part.getString(StringDecoder.decode("", ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The request URL is concatenated from decoded pieces around, in order, the base
                // from UrlPatterns.baseUrl, the video id and the video key.
                requestUrl = StringDecoder.decode("", "");
                requestUrl = requestUrl + UrlPatterns.baseUrl(context);
                requestUrl = requestUrl + StringDecoder.decode("", "");
                requestUrl = requestUrl + videoId;
                requestUrl = requestUrl + StringDecoder.decode("", "");
                requestUrl = requestUrl + videoKey;
                requestUrl = requestUrl + StringDecoder.decode("", "");
            } else {
                String string = StringDecoder.decode("", "");
                // Flag 32 is Pattern.DOTALL, so the captured state object may span several lines.
                Matcher stateMatcher = Pattern.compile(string, 32).matcher(content);

                if (stateMatcher.find()) {
                    JSONObject jsonObject = new JSONObject(stateMatcher.group(1));

                    String id = jsonObject.getJSONObject(StringDecoder.decode("", "")).getString(StringDecoder.decode("", ""));
                    requestUrl = StringDecoder.decode("", "") + UrlPatterns.baseUrl(context) + StringDecoder.decode("", "") + id + StringDecoder.decode("", "");

                    referer = jsonObject.getJSONObject(StringDecoder.decode("", "")).optString(StringDecoder.decode("", ""));
                    title = jsonObject.getJSONObject(StringDecoder.decode("", "")).optString(StringDecoder.decode("", ""));
                } else {
                    // With no match the request URL is empty; OkHttp's Request.Builder.url rejects
                    // it with an exception, so the method returns the empty list.
                    referer = "";
                    requestUrl = "";
                    title = "";
                }
            }

            // The parsed title replaces the caller's caption only when it is non-empty.
            if (!TextUtils.isEmpty(title)) {
                caption = title;
            }

            okhttp3.Request request = new okhttp3.Request.Builder().url(requestUrl).build();
            okhttp3.Response response = HttpClient.shared().newCall(request).execute();
            // A response that is not successful adds nothing, but the response is still closed
            // below.
            if (response.isSuccessful()) {
                String body = response.body().string();
                String listKey;
                if (isEmbedded) {
                    listKey = StringDecoder.decode("", "");
                } else {
                    listKey = StringDecoder.decode("", "");
                }

                JSONObject result = new JSONObject(body);
                JSONObject resultData = result.getJSONObject(listKey);
                JSONArray streams = resultData.getJSONArray(StringDecoder.decode("", ""));
                int index = 0;

                for (int i = 0; i < streams.length(); ++i) {
                    JSONObject stream = streams.getJSONObject(i);
                    // getInt throws for a stream without this field, which abandons the remaining
                    // streams and the header pass below.
                    int duration = stream.getInt(StringDecoder.decode("", ""));
                    String streamUrl = stream.getString(StringDecoder.decode("", ""));
                    if (!TextUtils.isEmpty(streamUrl)) {
                        VideoInfo videoInfo = MediaItemFactory.create(streamUrl, url, caption, 360, duration, referer);
                        list.add(videoInfo);
                    }
                }

                // Runs only after all items exist, so each item is visited once to set the user
                // agent and cookie.
                while (index < list.size()) {
                    ((VideoInfo) list.get(index)).setUserAgent(UserAgentProvider.userAgent(context));
                    // The cookie is looked up with each item's getData value and is set only when
                    // non-empty.
                    String cookie = CookieManager.getInstance().getCookie(((VideoInfo) list.get(index)).getData());
                    if (!TextUtils.isEmpty(cookie)) {
                        ((VideoInfo) list.get(index)).setCookie(cookie);
                    }
                    ++index;
                }
            }
            response.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return list;
    }
}
