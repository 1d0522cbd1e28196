/*
 * Parses email as JSON and builds a target URL from the referrer's base plus a path taken from one
 * of two fields of a data object, then fetches it with two headers. A successful response whose
 * content type starts with a decoded prefix yields a 480 item for the request's final URL, plus
 * 720 and 360 items from further data paths when present. Every item then gets the provider's user
 * agent and, when set, the referrer's cookies.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import app.media.VideoInfo;
import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;

import org.json.JSONObject;

import network.HttpClient;
import http.HttpRequest;
import http.HttpResponse;
import util.MediaItemFactory;
import util.UserAgentProvider;

public class RemoteApiExtractor extends BaseParser {

    public ArrayList resolve(Context context, String userAgent, String referrerUrl, String email) {
        ArrayList results = new ArrayList();
        try {
            JSONObject root = new JSONObject(email);
            JSONObject data = root.getJSONObject(StringDecoder.decode("", ""));

            // The first field present wins; with neither, the method returns an empty list before
            // any request or cookie step.
            String target = "";
            if (data.has(StringDecoder.decode("", ""))) {
                target = MediaItemFactory.baseUrl(referrerUrl)
                        + data.getString(StringDecoder.decode("", ""));
            } else if (data.has(StringDecoder.decode("", ""))) {
                target = MediaItemFactory.baseUrl(referrerUrl)
                        + data.getString(StringDecoder.decode("", ""));
            }

            if (TextUtils.isEmpty(target)) {
                return results;
            }

            HttpRequest request = new HttpRequest.RequestBuilder()
                    .url(target)
                    .addHeader(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""))
                    .addHeader(StringDecoder.decode("", ""),
                            UserAgentProvider.getUserAgent(context))
                    .build();

            HttpResponse response = HttpClient.get().newCall(request).execute();
            if (response.isSuccessful()) {
                String contentType = response.header(StringDecoder.decode("", ""));
                if (!TextUtils.isEmpty(contentType)
                        && contentType.startsWith(StringDecoder.decode("", ""))) {

                    // Prefer the URL the request finally ended up at.
                    String finalUrl = response.request().url().toString();
                    // An empty request URL falls back to target, so the item always has a URL.
                    if (TextUtils.isEmpty(finalUrl) || finalUrl.equals(target)) {
                        finalUrl = target;
                    }

                    VideoInfo info = MediaItemFactory.create(finalUrl, referrerUrl, userAgent, 480,
                            0, "");
                    // Only a positive content length is stored on the item, through setDuration;
                    // zero or an unknown length leaves its default.
                    long fileSize = MediaItemFactory.contentLength(response);
                    if (fileSize > 0) {
                        info.setDuration(fileSize);
                    }
                    results.add(info);

                    // These extra items are built from their paths without being fetched or
                    // checked.
                    if (data.has(StringDecoder.decode("", ""))) {
                        results.add(MediaItemFactory.create(MediaItemFactory.baseUrl(referrerUrl)
                                + data.getString(StringDecoder.decode("", "")), referrerUrl,
                                userAgent, 720, 0, ""));
                    }

                    if (data.has(StringDecoder.decode("", ""))) {
                        results.add(MediaItemFactory.create(MediaItemFactory.baseUrl(referrerUrl)
                                + data.getString(StringDecoder.decode("", "")), referrerUrl,
                                userAgent, 360, 0, ""));
                    }
                }
            }
            // The body is closed for any completed response, successful or not, but an exception
            // earlier in the block skips this line.
            response.body().close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This step sits outside the try, so items added before a failure are still finished; the
        // userAgent argument passed to create is replaced here by the provider's value.
        String cookies = CookieManager.getInstance().getCookie(referrerUrl);
        for (int i = 0; i < results.size(); i++) {
            ((VideoInfo) results.get(i)).setUserAgent(UserAgentProvider.getUserAgent(context));
            if (!TextUtils.isEmpty(cookies)) {
                ((VideoInfo) results.get(i)).setCookie(cookies);
            }
        }
        return results;
    }
}
