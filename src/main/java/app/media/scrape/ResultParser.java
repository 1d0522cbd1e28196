/*
 * Extracts playable VideoInfo entries from a page by trying sources in a fixed order, each later
 * step running only while the list is still empty. parseSearchResults first reads JSON embedded in
 * the cleaned HTML or a direct playlist URL, checks a lone direct result with a HEAD request, then
 * tries an API call built from extraHeaders, a search keyword from the page, and finally a fresh
 * download of the page. Search and embedded-array results both go through parseItemArray, which
 * uses the two extract helpers. Failures are printed and some leave a message in error.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import app.media.VideoInfo;
import app.media.config.AppConfig;
import adlog.AdLogger;
import network.HttpClient;
import app.media.text.TextCleaner;
import util.MediaItemFactory;
import util.UrlPatterns;
import util.UserAgentProvider;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResultParser extends BaseParser {
    /**
     * Static and shared by all instances; when non-empty it enables the fetchDirectResults retry.
     * Its entries are split on a decoded separator, and each entry that lacks the decoded prefix
     * must hold a key and a value.
     */
    public static String extraHeaders;

    /**
     * Looks under a decoded key, or a decoded alternate key when the first is absent; that value
     * may be an object wrapping the segment array or the array itself. Returns a decoded field of
     * the first segment (an empty string if that field is missing), or null when there is no
     * usable segment.
     */
    private static String extractFirstText(JSONObject streamground) {
        if (streamground == null) return null;
        String videoDataKey = StringDecoder.decode("", "");
        if (!streamground.has(StringDecoder.decode("", ""))) {
            videoDataKey = StringDecoder.decode("", "");
        }
        JSONObject mediaData = streamground.optJSONObject(videoDataKey);
        JSONArray segments;
        if (mediaData != null) {
            if (mediaData.has(StringDecoder.decode("", ""))) {
                segments = mediaData.optJSONArray(StringDecoder.decode("", ""));
            } else {
                segments = null;
            }
        } else {
            segments = streamground.optJSONArray(videoDataKey);
        }

        if (segments != null && segments.length() > 0) {
            JSONObject firstSegment = segments.optJSONObject(0);
            if (firstSegment != null) {
                return firstSegment.optString(StringDecoder.decode("", ""));
            }
        }
        return null;
    }

    /**
     * Same lookup as extractFirstText, differing only in the field read from the first segment;
     * parseItemArray passes its result to createDirect as the URL for type 2 items.
     */
    private static String extractFirstLabel(JSONObject streamground) {
        if (streamground == null) return null;
        String videoDataKey = StringDecoder.decode("", "");
        if (!streamground.has(StringDecoder.decode("", ""))) {
            videoDataKey = StringDecoder.decode("", "");
        }
        JSONObject mediaData = streamground.optJSONObject(videoDataKey);
        JSONArray segments;
        if (mediaData != null) {
            if (mediaData.has(StringDecoder.decode("", ""))) {
                segments = mediaData.optJSONArray(StringDecoder.decode("", ""));
            } else {
                segments = null;
            }
        } else {
            segments = streamground.optJSONArray(videoDataKey);
        }
        if (segments != null && segments.length() > 0) {
            JSONObject firstSegment = segments.optJSONObject(0);
            if (firstSegment != null) {
                return firstSegment.optString(StringDecoder.decode("", ""));
            }
        }
        return null;
    }

    /**
     * True only when the WebView cookie store holds a cookie string for the decoded URL that
     * contains the decoded marker; any exception gives false. parseSearchResults skips the
     * extraHeaders retry when this is true.
     */
    public static boolean hasLoginCookie() {
        try {
            String cookies = CookieManager.getInstance().getCookie(StringDecoder.decode("", ""));
            return !TextUtils.isEmpty(cookies) && cookies.contains(StringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Adds to the caller's list in place rather than returning one. Any failure, such as a pageUrl
     * with fewer than five parts after splitting or a header entry without a value, is printed;
     * entries already added stay.
     */
    private void fetchDirectResults(String pageUrl, String title, String referer, ArrayList<VideoInfo> results) {
        try {
            String[] cParams = pageUrl.split(StringDecoder.decode("", ""));
            // The fifth segment of pageUrl feeds the value of the prefixed header entry.
            String cValue = cParams[4];
            okhttp3.Headers.Builder headersBuilder = new okhttp3.Headers.Builder();
            String[] headers = extraHeaders.split(StringDecoder.decode("", ""));
            for (String header : headers) {
                if (header.startsWith(StringDecoder.decode("", ""))) {
                    // The prefixed entry is not copied: it is replaced by a decoded header name
                    // whose value wraps cValue in decoded text.
                    headersBuilder.add(StringDecoder.decode("", ""), StringDecoder.decode("", "") + cValue + StringDecoder.decode("", ""));
                } else {
                    String[] kv = header.split(StringDecoder.decode("", ""));
                    headersBuilder.add(kv[0], kv[1]);
                }
            }
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(StringDecoder.decode("", ""))
                    .headers(headersBuilder.build());
            // Optional AppConfig values are added as headers only when non-empty, the same way as
            // in searchAndParse.
            if (!TextUtils.isEmpty(AppConfig.userAgent)) {
                builder = builder.addHeader(StringDecoder.decode("", ""), AppConfig.userAgent);
            }
            if (!TextUtils.isEmpty(AppConfig.referer)) {
                builder = builder.addHeader(StringDecoder.decode("", ""), AppConfig.referer);
            }
            if (!TextUtils.isEmpty(AppConfig.cookie)) {
                builder = builder.addHeader(StringDecoder.decode("", ""), AppConfig.cookie);
            }
            okhttp3.Request request = builder.build();
            String body = HttpClient.getInstance().newCall(request).execute().body().string();
            JSONObject jsonObject = new JSONObject(body);
            JSONObject stData = jsonObject.getJSONObject(StringDecoder.decode("", ""));
            JSONObject streamground = stData.getJSONObject(StringDecoder.decode("", ""));
            // Three shapes are handled: a flagged object gives one direct entry, a nested object
            // gives one entry per source, and anything else gives one typed entry from a decoded
            // field.
            if (streamground.optBoolean(StringDecoder.decode("", ""))) {
                String uri = streamground.getString(StringDecoder.decode("", ""));
                VideoInfo videoInfo = MediaItemFactory.createDirect(uri, referer, title, 0, 0, streamground.optString(StringDecoder.decode("", "")), "");
                results.add(videoInfo);
            } else if (streamground.opt(StringDecoder.decode("", "")) instanceof JSONObject) {
                JSONObject streamInfo = streamground.getJSONObject(StringDecoder.decode("", ""));
                JSONArray sourceArray = streamInfo.getJSONArray(StringDecoder.decode("", ""));

                for (int i = 0; i < sourceArray.length(); i++) {
                    JSONObject sourceObj = sourceArray.getJSONObject(i);
                    JSONObject sSource = sourceObj.getJSONObject(StringDecoder.decode("", ""));
                    // Each source element is decided on its own flag, so one response can mix
                    // direct and typed entries.
                    if (sSource.optBoolean(StringDecoder.decode("", ""))) {
                        String videoUrl = sSource.getString(StringDecoder.decode("", ""));
                        VideoInfo videoInfo = MediaItemFactory.createDirect(videoUrl, referer, title, 0, 0, sSource.optString(StringDecoder.decode("", "")), "");
                        results.add(videoInfo);
                    } else {
                        VideoInfo videoInfo = MediaItemFactory.createTyped(sSource.optString(StringDecoder.decode("", "")), referer, 3, StringDecoder.decode("", ""), title, "");
                        results.add(videoInfo);
                    }
                }
            } else {
                VideoInfo videoInfo = MediaItemFactory.createTyped(streamground.optString(StringDecoder.decode("", "")), referer, 3, StringDecoder.decode("", ""), title, "");
                results.add(videoInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * kw is substituted into the format from UrlPatterns with String.format. Returns an empty list
     * when the request, JSON parse or array lookup fails, after storing the exception text behind
     * a decoded prefix in error.
     */
    private ArrayList searchAndParse(Context context, String kw, String title, String referer) {
        ArrayList<VideoInfo> filtered = new ArrayList<>();
        try {
            String searchApiUrl = String.format(UrlPatterns.getSearchUrlFormat(context), kw);
            okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(searchApiUrl);
            if (!TextUtils.isEmpty(AppConfig.userAgent)) {
                b = b.addHeader(StringDecoder.decode("", ""), AppConfig.userAgent);
            }
            if (!TextUtils.isEmpty(AppConfig.referer)) {
                b = b.addHeader(StringDecoder.decode("", ""), AppConfig.referer);
            }
            if (!TextUtils.isEmpty(AppConfig.cookie)) {
                b = b.addHeader(StringDecoder.decode("", ""), AppConfig.cookie);
            }
            okhttp3.Request r2 = b.build();
            okhttp3.Response res2 = HttpClient.getInstance().newCall(r2).execute();
            JSONObject jo2 = new JSONObject(res2.body().string());
            JSONArray arr2 = jo2.getJSONArray(StringDecoder.decode("", ""));
            filtered = parseItemArray(context, title, referer, arr2);
        } catch (Exception e) {
            e.printStackTrace();
            error = StringDecoder.decode("", "") + e.toString();
        }
        return filtered;
    }

    /**
     * pageUrl is needed only by the later fallbacks, the extraHeaders retry and the fresh
     * download. The returned list may be empty but is never null.
     */
    public ArrayList parseSearchResults(Context context, String title, String referer, String html, String pageUrl) {
        ArrayList<VideoInfo> results = new ArrayList<>();
        String cleanHtml = TextCleaner.clean(html);

        Pattern registerRegex = Pattern.compile(StringDecoder.decode("", ""), Pattern.DOTALL);
        Matcher registerMatcher = registerRegex.matcher(cleanHtml);
        if (registerMatcher.find()) {
            try {
                // Group 1 of the DOTALL match in the cleaned HTML must be one JSON object; any
                // failure past this point is logged with AdLogger, printed, and leaves the list
                // with whatever was added.
                JSONObject inputData = new JSONObject(registerMatcher.group(1));

                // The value for defaultSubPart is optional: if the nested path is missing it stays
                // empty and parsing goes on.
                String defaultSubPart = "";
                try {
                    JSONObject outputData = inputData.getJSONObject(StringDecoder.decode("", ""))
                            .getJSONArray(StringDecoder.decode("", ""))
                            .getJSONObject(0)
                            .getJSONObject(StringDecoder.decode("", ""));
                    defaultSubPart = outputData.getString(StringDecoder.decode("", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (inputData.optBoolean(StringDecoder.decode("", ""))) {
                    VideoInfo videoInfo = MediaItemFactory.createDirect(inputData.getString(StringDecoder.decode("", "")), referer, title, 0, 0, inputData.optString(StringDecoder.decode("", "")), defaultSubPart);
                    results.add(videoInfo);
                } else if (TextUtils.equals(inputData.optString(StringDecoder.decode("", "")), StringDecoder.decode("", ""))) {
                    JSONArray inputDataArray = inputData.getJSONObject(StringDecoder.decode("", "")).getJSONArray(StringDecoder.decode("", ""));

                    for (int tmeIdx = 0; tmeIdx < inputDataArray.length(); tmeIdx++) {
                        JSONObject streamSectionData = inputDataArray.getJSONObject(tmeIdx).getJSONObject(StringDecoder.decode("", ""));
                        if (streamSectionData.optBoolean(StringDecoder.decode("", ""))) {
                            VideoInfo videoInfo = MediaItemFactory.createDirect(streamSectionData.getString(StringDecoder.decode("", "")), referer, title, 0, 0, streamSectionData.optString(StringDecoder.decode("", "")), defaultSubPart);
                            results.add(videoInfo);
                        } else {
                            VideoInfo videoInfo = MediaItemFactory.createTyped(streamSectionData.optString(StringDecoder.decode("", "")), referer, 3, StringDecoder.decode("", ""), title, defaultSubPart);
                            results.add(videoInfo);
                        }
                    }
                }
            } catch (Exception e) {
                AdLogger.getInstance().logException(context, e);
                e.printStackTrace();
            }
        } else {
            // Used only when the embedded JSON is absent: group 1 of a script match must equal a
            // decoded value before the playlist URL is searched for, and a decoded substring is
            // removed from that URL.
            Pattern scriptPattern = Pattern.compile(StringDecoder.decode("", ""));
            Matcher scriptMatcher = scriptPattern.matcher(cleanHtml);
            if (scriptMatcher.find() && TextUtils.equals(scriptMatcher.group(1), StringDecoder.decode("", ""))) {
                Matcher directPlaylist = Pattern.compile(StringDecoder.decode("", "")).matcher(cleanHtml);
                if (directPlaylist.find()) {
                    String directUrl = directPlaylist.group(1).replace(StringDecoder.decode("", ""), "");
                    VideoInfo videoInfo = MediaItemFactory.createTyped(directUrl, referer, 3, StringDecoder.decode("", ""), title, "");
                    results.add(videoInfo);
                }
            }
        }

        // A single direct result is kept only if a HEAD request reports its size
        if (results.size() == 1 && results.get(0).getResolution() == 2) {
            try {
                String directVideoSrc = results.get(0).getData();
                okhttp3.Request r = new okhttp3.Request.Builder().url(directVideoSrc).head().build();
                okhttp3.Response re = HttpClient.getInstance().newCall(r).execute();
                if (re.isSuccessful()) {
                    // A missing header makes parseLong throw, which the Throwable catch absorbs;
                    // only a positive value is stored, through setDuration.
                    long videoSize = Long.parseLong(re.header(StringDecoder.decode("", "")));
                    if (videoSize > 0L) {
                        results.get(0).setDuration(videoSize);
                    }
                }
                re.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // An entry whose duration is still 0 is removed, which lets the later fallbacks run.
            if (results.get(0).getDuration() == 0L) {
                results.clear();
            }
        }

        // Retry with extra headers using direct API call
        if (results.isEmpty() && !TextUtils.isEmpty(extraHeaders) && !hasLoginCookie()) {
            // When hasLoginCookie is true this step is skipped entirely; fetchDirectResults fills
            // results in place.
            fetchDirectResults(pageUrl, title, referer, results);
        }

        // Fall back to a search
        boolean searched;
        if (results.isEmpty()) {
            Pattern searchPattern = Pattern.compile(StringDecoder.decode("", ""));
            Matcher searchMatcher = searchPattern.matcher(cleanHtml);
            // searched records whether a keyword was found here, even if that search returned
            // nothing, so the page-keyword search below is not run a second time.
            searched = searchMatcher.find();
            if (searched) {
                results = searchAndParse(context, searchMatcher.group(1), title, referer);
            }
        } else {
            searched = false;
        }
        // Load the page again and look for embedded item data
        if (results.isEmpty()) {
            // When pageUrl ends with the suffix from UserAgentProvider, everything after the
            // suffix's first character is cut; e.g. a 20-character URL with a 4-character suffix
            // keeps its first 17 characters. Otherwise pageUrl is used as is.
            String encodeRef = pageUrl.endsWith(UserAgentProvider.getSuffix(context)) ? pageUrl.substring(0, pageUrl.length() - UserAgentProvider.getSuffix(context).length() + 1) : pageUrl;
            try {
                // The page is requested again with the user agent from UserAgentProvider and one
                // fixed decoded header, not the AppConfig headers.
                okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(encodeRef).addHeader(StringDecoder.decode("", ""), UserAgentProvider.getUserAgent(context)).addHeader(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                okhttp3.Request r = builder.build();
                String body = HttpClient.getInstance().newCall(r).execute().body().string();

                Pattern detailedInfoPattern = Pattern.compile(StringDecoder.decode("", ""), Pattern.DOTALL);
                Matcher detailedInfoMatcher = detailedInfoPattern.matcher(body);
                if (detailedInfoMatcher.find()) {
                    try {
                        // A parse failure here is printed and leaves results empty, so the keyword
                        // fallback below still runs.
                        JSONArray detailedInfoArray = new JSONObject(detailedInfoMatcher.group(1)).getJSONArray(StringDecoder.decode("", ""));
                        results = parseItemArray(context, title, referer, detailedInfoArray);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Fall back to the search API with a keyword from the page
                if (results.isEmpty() && !searched) {
                    Pattern tertiaryFallbackPattern = Pattern.compile(StringDecoder.decode("", ""));
                    Matcher tertiaryFallbackMatcher = tertiaryFallbackPattern.matcher(body);
                    String tempName;
                    if (tertiaryFallbackMatcher.find()) {
                        tempName = tertiaryFallbackMatcher.group(1);
                    } else {
                        tempName = "";
                    }
                    // No keyword means a decoded message is put in error and the empty list is
                    // returned early.
                    if (TextUtils.isEmpty(tempName)) {
                        error = StringDecoder.decode("", "");
                        return results;
                    }
                    results = searchAndParse(context, tempName, title, referer);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return results;
    }

    /**
     * Items are read by their decoded type: 1 gives a typed entry named from extractFirstText, 2 a
     * direct entry from extractFirstLabel with an optional extra URL, 8 a group whose children are
     * read the same way; other types are skipped. One try wraps the whole loop, so the first item
     * that throws ends parsing, is logged and stored in error, and the entries built before it are
     * returned.
     */
    public ArrayList parseItemArray(Context context, String title, String referer, JSONArray arr) {
        ArrayList<VideoInfo> filtered = new ArrayList<>();
        try {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);

                // defaultSubPart is read per item and cleaned with TextCleaner; when absent it
                // stays empty.
                String defaultSubPart = "";
                try {
                    JSONObject subObj = obj.getJSONObject(StringDecoder.decode("", ""));
                    defaultSubPart = TextCleaner.clean(subObj.optString(StringDecoder.decode("", "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                int type = obj.optInt(StringDecoder.decode("", ""));
                if (type == 1) {
                    String name = extractFirstText(obj);
                    VideoInfo videoInfo = MediaItemFactory.createTyped(name, referer, 3, StringDecoder.decode("", ""), title, defaultSubPart);
                    filtered.add(videoInfo);
                } else if (type == 2) {
                    String rawUrl = extractFirstLabel(obj);
                    String subUrl = "";
                    // A missing nested array leaves subUrl empty; the entry is still added.
                    try {
                        JSONObject subContent = obj.getJSONObject(StringDecoder.decode("", ""));
                        JSONArray subList = subContent.getJSONArray(StringDecoder.decode("", ""));
                        JSONObject subObj2 = subList.getJSONObject(0);
                        subUrl = subObj2.optString(StringDecoder.decode("", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    VideoInfo videoInfo = MediaItemFactory.createDirect(rawUrl, referer, title, 0, 0, subUrl, defaultSubPart);
                    filtered.add(videoInfo);
                } else if (type == 8) {
                    // Children of a type 8 group are read only as types 1 and 2, other child types
                    // are ignored, and they share the group's defaultSubPart.
                    JSONArray arr2 = obj.getJSONArray(StringDecoder.decode("", ""));
                    for (int i2 = 0; i2 < arr2.length(); i2++) {
                        JSONObject obj2 = arr2.getJSONObject(i2);
                        int type2 = obj2.optInt(StringDecoder.decode("", ""));
                        if (type2 == 1) {
                            String name = extractFirstText(obj2);
                            VideoInfo videoInfo = MediaItemFactory.createTyped(name, referer, 3, StringDecoder.decode("", ""), title, defaultSubPart);
                            filtered.add(videoInfo);
                        } else if (type2 == 2) {
                            String rawUrl = extractFirstLabel(obj2);
                            String subUrl = "";
                            try {
                                subUrl = obj2.getJSONObject(StringDecoder.decode("", ""))
                                        .getJSONArray(StringDecoder.decode("", ""))
                                        .getJSONObject(0)
                                        .optString(StringDecoder.decode("", ""));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            VideoInfo videoInfo = MediaItemFactory.createDirect(rawUrl, referer, title, 0, 0, subUrl, defaultSubPart);
                            filtered.add(videoInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AdLogger.getInstance().logException(context, e);
            e.printStackTrace();
            error = e.toString();
        }
        return filtered;
    }
}
