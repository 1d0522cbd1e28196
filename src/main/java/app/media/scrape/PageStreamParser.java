/*
 * Extracts stream items from a watch page in stages, and each later stage runs only while no item
 * has been found. It first reads cover, title and a limit from the parsed HTML into fields, then
 * matches a JSON object in the raw page and keeps values of matching keys whose URLs have a
 * supported file extension. Failing that, it walks a source array, taking typed entries directly
 * and remembering one remote JSON URL and one playlist URL; the remote URL is fetched by
 * parseRemoteJson and the playlist URL is expanded through AlternateLinks. The error field records
 * why nothing was found.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.media.PlaylistBuilder;
import app.media.VideoInfo;
import network.HttpClient;
import adlog.AdLogger;
import util.AlternateLinks;
import util.FormatRegistry;
import util.MediaItemFactory;
import util.UserAgentProvider;

public class PageStreamParser extends BaseParser {

    /**
     * Per-page values written at the start of parseStreams and read by parseRemoteJson when it
     * builds items, so parseRemoteJson depends on parseStreams having set them.
     */
    private String pageUrl = "";
    private String pageTitle = "";
    private String cover = "";
    private int limitTime = 0;

    private void parseRemoteJson(Context context, String urlStr, ArrayList results) {
        try {
            // Sends two headers, one holding the context's user agent and one holding the stored
            // page URL.
            okhttp3.Request request = new okhttp3.Request.Builder().url(urlStr).addHeader(StringDecoder.decode("", ""), UserAgentProvider.userAgent(context)).addHeader(StringDecoder.decode("", ""), this.pageUrl).build();
            // Blocking call that runs on the caller's thread.
            okhttp3.Response response = HttpClient.getInstance().newCall(request).execute();
            if (response.isSuccessful()) {
                String doc = response.body().string();
                // The body must be a top-level JSON array, or this throws into the catch below.
                // Each object with a non-empty URL field becomes an item, and its quality is
                // parsed from a label field that has a default.
                JSONArray jsonArray = new JSONArray(doc);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String url = jsonObject.optString(StringDecoder.decode("", ""));
                    if (!TextUtils.isEmpty(url)) {
                        int quality = VideoInfo.parseResolution(jsonObject.optString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                        results.add(MediaItemFactory.create(url, this.pageUrl, this.cover, quality, this.limitTime, this.pageTitle));
                    }
                }
            } else {
                // On a non-success status the error is a fixed prefix followed by the HTTP code,
                // e.g. a 404 appends "404".
                this.error = StringDecoder.decode("", "") + response.code();
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.getInstance().logException(context, e);
            // Exceptions are logged through AdLogger and also kept as the error text; items
            // already added to results stay.
            this.error = e.toString();
        }
    }

    // Parse embedded player configuration from the watch page.
    public ArrayList parseStreams(Context context, String posterUrl, String pageUrl2, String doc) {
        ArrayList results = new ArrayList();
        this.pageUrl = pageUrl2;
        org.jsoup.nodes.Document htmlDocument = org.jsoup.Jsoup.parse(doc);
        // The cover falls back to posterUrl when the document value is empty.
        this.cover = readDocString(context, htmlDocument, StringDecoder.decode("", ""));
        if (TextUtils.isEmpty(this.cover)) {
            this.cover = posterUrl;
        }
        this.pageTitle = readDocString(context, htmlDocument, StringDecoder.decode("", ""));
        this.limitTime = lookupLimit(context, readDocString(context, htmlDocument, StringDecoder.decode("", "")));
        // Flag 32 is Pattern.DOTALL, so the captured JSON may span several lines.
        Matcher m = Pattern.compile(StringDecoder.decode("", ""), 32).matcher(doc);
        if (m.find()) {
            try {
                JSONObject javascript = new JSONObject(m.group(1));
                Iterator<String> keys = javascript.keys();
                Pattern p = Pattern.compile(StringDecoder.decode("", ""));
                // Stage one: each key matching p yields a resolution from its first group. The
                // value is kept only if it starts with the required prefix and MimeTypeMap finds
                // an extension that FormatRegistry supports. These items take posterUrl rather
                // than this.cover.
                while (true) {
                    if (!keys.hasNext()) {
                        break;
                    }
                    String key = keys.next();
                    Matcher m2 = p.matcher(key);
                    if (m2.find()) {
                        int type = VideoInfo.parseResolution(m2.group(1));
                        String url = javascript.optString(key);
                        if (!TextUtils.isEmpty(url) && url.startsWith(StringDecoder.decode("", ""))) {
                            String ext = MimeTypeMap.getFileExtensionFromUrl(url);
                            if (!TextUtils.isEmpty(ext) && FormatRegistry.getInstance().isSupported(ext)) {
                                results.add(MediaItemFactory.create(url, pageUrl2, posterUrl, type, this.limitTime, this.pageTitle));
                            }
                        }
                    }
                }
                // Stage two runs only when stage one found nothing. getJSONArray throws if the
                // source array is missing, and that skips all later stages through the catch.
                if (results.isEmpty()) {
                    JSONArray mainSrc = javascript.getJSONArray(StringDecoder.decode("", ""));
                    String remoteArray = "";
                    String mainUrl = "";
                    for (int i = 0; i < mainSrc.length(); i++) {
                        JSONObject jsonSrc = mainSrc.getJSONObject(i);
                        String url2 = jsonSrc.optString(StringDecoder.decode("", ""));
                        String srcType = jsonSrc.optString(StringDecoder.decode("", ""));
                        // Later entries overwrite earlier ones, for both remoteArray and mainUrl,
                        // so the last matching entry wins.
                        if (jsonSrc.optBoolean(StringDecoder.decode("", ""))) {
                            remoteArray = jsonSrc.optString(StringDecoder.decode("", ""));
                        } else if (!TextUtils.isEmpty(url2)) {
                            if (StringDecoder.decode("", "").equals(srcType)) {
                                results.add(MediaItemFactory.create(url2, pageUrl2, posterUrl, VideoInfo.parseResolution(jsonSrc.optString(StringDecoder.decode("", ""))), this.limitTime, this.pageTitle));
                            } else if (StringDecoder.decode("", "").equals(srcType) && (jsonSrc.opt(StringDecoder.decode("", "")) instanceof JSONArray)) {
                                mainUrl = url2;
                            }
                        }
                    }
                    // The error is set only when there is neither a direct item nor a remote URL;
                    // the playlist fallback below can still add items while the error stays set.
                    if (results.isEmpty() && TextUtils.isEmpty(remoteArray)) {
                        this.error = StringDecoder.decode("", "");
                    }
                    if (results.isEmpty() && !TextUtils.isEmpty(remoteArray)) {
                        parseRemoteJson(context, remoteArray, results);
                    }
                    if (results.isEmpty() && !TextUtils.isEmpty(mainUrl)) {
                        // Each returned PlaylistBuilder with at least one segment becomes an item,
                        // with its JSON in the URL slot and its index as the quality.
                        ArrayList tracks = AlternateLinks.fetchLinks(context, 720, mainUrl, results);
                        if (tracks != null) {
                            Iterator it = tracks.iterator();
                            while (it.hasNext()) {
                                PlaylistBuilder tracker = (PlaylistBuilder) it.next();
                                if (tracker.getSegmentCount() > 0) {
                                    results.add(MediaItemFactory.create(tracker.getJson(), pageUrl2, posterUrl, tracker.getIndex(), this.limitTime, this.pageTitle));
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                AdLogger.getInstance().logException(context, e);
            }
        } else {
            // With no embedded config match, the list returned is empty and the error is set.
            this.error = StringDecoder.decode("", "");
        }
        return results;
    }
}
