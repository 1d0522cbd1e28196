/*
 * Turns a JSON array of Base64-encoded link entries into at most one VideoInfo. parseBase64Links
 * decodes each entry into a URL, keeps only the last one, and requests it over HTTP. It adds an
 * item only when the response succeeds and a chosen header starts with an expected prefix.
 * buildPrefixedUrl derives a secondary URL from a regex match on the pre-redirect URL, which
 * becomes the last argument of createWithQuality.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.torsavia.cast.xcast.StringDecoder;

import http.HttpRequest.RequestBuilder;
import http.HttpResponse;
import app.media.VideoInfo;
import network.HttpClient;
import util.MediaItemFactory;
import util.UrlPatterns;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class Base64LinkParser extends BaseParser {

    /**
     * Joins the UrlPatterns base URL, the first regex match in url and a fixed suffix. It returns
     * "" rather than null when nothing matches, the match is empty or any step throws.
     */
    private String buildPrefixedUrl(Context context, String url) {
        String prefixedUrl = "";
        try {
            Matcher matcher = Pattern.compile(StringDecoder.decode("", "")).matcher(url);
            if (matcher.find()) {
                String group = matcher.group(0);
                if (!TextUtils.isEmpty(group)) {
                    prefixedUrl = UrlPatterns.getBaseUrl(context) + group + StringDecoder.decode("", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prefixedUrl;
    }

    public ArrayList parseBase64Links(Context context, String title, String referer, String json) {
        ArrayList arrayList = new ArrayList();
        try {
            JSONArray jSONArray = new JSONArray(json);
            String url = "";
            for (int i = 0; i < jSONArray.length(); i++) {
                // Each entry's field goes through five replacements and is then split: part 0 is
                // the Base64 path and an optional part 1 is the Base64 suffix.
                String[] parts = jSONArray.getJSONObject(i).optString(StringDecoder.decode("", "")).replace(StringDecoder.decode("", ""), StringDecoder.decode("", "")).replace(StringDecoder.decode("", ""), StringDecoder.decode("", "")).replace(StringDecoder.decode("", ""), StringDecoder.decode("", "")).replace(StringDecoder.decode("", ""), StringDecoder.decode("", "")).replace(StringDecoder.decode("", ""), StringDecoder.decode("", "")).split(StringDecoder.decode("", ""));
                // Flag 0 is Base64.DEFAULT. Invalid input throws, and the outer catch then ends
                // the whole parse with an empty list, even if earlier entries decoded fine.
                String path = new String(Base64.decode(parts[0], 0), StandardCharsets.UTF_8);
                // Each entry replaces the URL built so far
                url = MediaItemFactory.buildUrlPrefix(referer) + path;
                if (parts.length > 1) {
                    String suffix = new String(Base64.decode(parts[1], 0), StandardCharsets.UTF_8);
                    url = url + StringDecoder.decode("", "") + suffix;
                }
            }

            // An empty JSON array leaves url as "", so no request is made.
            if (!TextUtils.isEmpty(url)) {
                String buildPrefixedUrl = buildPrefixedUrl(context, url);
                HttpResponse response = HttpClient.getInstance().newCall(new RequestBuilder().url(url).addHeader(StringDecoder.decode("", ""), StringDecoder.decode("", "")).build()).execute();
                if (response.isSuccessful()) {
                    String header = response.header(StringDecoder.decode("", ""));
                    if (!TextUtils.isEmpty(header) && header.startsWith(StringDecoder.decode("", ""))) {
                        // After redirects the response's request URL can differ from the decoded
                        // one, and the item then uses the final URL.
                        String finalUrl = response.request().url().toString();
                        if (!TextUtils.isEmpty(finalUrl) && !finalUrl.equals(url)) {
                            url = finalUrl;
                        }

                        VideoInfo videoInfo = MediaItemFactory.createWithQuality(url, referer, title, 720, 0, buildPrefixedUrl);
                        long duration = MediaItemFactory.parseDuration(response);
                        // A duration of zero or less leaves the item's duration unset.
                        if (duration > 0) videoInfo.setDuration(duration);
                        arrayList.add(videoInfo);
                    }
                }
                response.body().close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

}
