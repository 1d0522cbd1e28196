/*
 * Finds stream URLs for a page by matching decoded markers in its HTML, then pulling JSON objects
 * out of the cookies string with decoded regular expressions. extract picks one branch by the
 * first marker found, and that branch hands a keyword to scanJsonPayload, the whole HTML to
 * scanEmbeddedJson, or does nothing. Both scanners locate a nested source object and pass it to
 * addCandidates, directly or through parseJsonSources, and it adds VideoInfo items to one shared
 * results list.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import app.media.VideoInfo;
import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import callbacks.ListenerHolder;
import sniffer.CandidateRepository;
import util.MediaItemFactory;

public class PageStreamParser2 {

    /**
     * Shared by the helpers for filtering, as referrer and as the repository key; it holds a value
     * only after extract assigns it, and concurrent extract calls on one instance overwrite each
     * other's value.
     */
    private String pageUrl;

    /**
     * Only the first marker contained in html picks a branch; cookies, not html, is the text the
     * helpers search for JSON, while html only supplies keywords or is matched against them.
     */
    public ArrayList extract(Context context, String html, String url, String cookies) {
        pageUrl = url;
        ArrayList results = new ArrayList();

        // This marker ends the branch chain without adding any item, so an empty list is returned.
        if (html.contains(StringDecoder.decode("", ""))) {
            handleEmpty();
        } else if (html.contains(StringDecoder.decode("", ""))) {
            // Only the first match is used, and its first capture group becomes the keyword that
            // JSON entries must contain.
            Matcher m = Pattern.compile(StringDecoder.decode("", "")).matcher(html);
            if (m.find()) {
                scanJsonPayload(m.group(1), cookies, results);
            }
        } else if (html.contains(StringDecoder.decode("", ""))) {
            int sStart = html.indexOf(StringDecoder.decode("", ""));
            // The end marker is searched from 15 characters past the start, so one inside that
            // span is skipped; with the start at 100 the search begins at 115, and with no end
            // marker the slice runs to the end of html.
            int sEnd = html.indexOf(StringDecoder.decode("", ""), sStart + 15);
            String json = (sEnd < 0) ? html.substring(sStart) : html.substring(sStart, sEnd);
            scanJsonPayload(json, cookies, results);
        } else if (html.contains(StringDecoder.decode("", ""))) {
            scanEmbeddedJson(html, cookies, results);
        } else if (html.contains(StringDecoder.decode("", ""))) {
            Matcher m = Pattern.compile(StringDecoder.decode("", "")).matcher(html);
            if (m.find()) {
                scanJsonPayload(m.group(1), cookies, results);
            }
        } else {
            // fallback
            scanEmbeddedJson(html, cookies, results);
        }

        // Every item's title is replaced with the page URL, whatever title the helpers gave it.
        for (VideoInfo info : (ArrayList<VideoInfo>) results) {
            info.setTitle(url);
        }
        return results;
    }

    private void handleEmpty() {
        // Intentionally does nothing.
    }

    /**
     * keyword is text drawn from the HTML and headers is the cookies string. One pass parses a
     * single captured JSON array and walks three objects into each element; the other parses every
     * captured object having a decoded key and walks four levels in. Entries whose text field
     * contains keyword go to parseJsonSources.
     */
    private void scanJsonPayload(String keyword, String headers, ArrayList results) {
        try {
            Matcher m = Pattern.compile(StringDecoder.decode("", "")).matcher(headers);
            if (m.find()) {
                JSONArray arr = new JSONArray(m.group(1));
                for (int i = 0; i < arr.length(); i++) {
                    // getJSONObject throws on a missing key, so one element of another shape ends
                    // both passes through the catch below, keeping items already added.
                    JSONObject obj = arr.getJSONObject(i)
                            .getJSONObject(StringDecoder.decode("", ""))
                            .getJSONObject(StringDecoder.decode("", ""))
                            .getJSONObject(StringDecoder.decode("", ""));
                    String paragraph = obj.optString(StringDecoder.decode("", ""));
                    if (!TextUtils.isEmpty(paragraph) && paragraph.contains(keyword)) {
                        parseJsonSources(obj, results);
                    }
                }
            }

            Matcher m2 = Pattern.compile(StringDecoder.decode("", "")).matcher(headers);
            while (m2.find()) {
                JSONObject root = new JSONObject(m2.group(1));
                if (root.has(StringDecoder.decode("", ""))) {
                    JSONObject obj = root.getJSONObject(StringDecoder.decode("", ""))
                            .getJSONObject(StringDecoder.decode("", ""))
                            .getJSONObject(StringDecoder.decode("", ""))
                            .getJSONObject(StringDecoder.decode("", ""));
                    String text = obj.optString(StringDecoder.decode("", ""));
                    if (!TextUtils.isEmpty(text) && text.contains(keyword)) {
                        parseJsonSources(obj, results);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (results.isEmpty()) {
            String cached = CookieManager.getInstance().getCookie(StringDecoder.decode("", ""));
            if (TextUtils.isEmpty(cached) || !cached.contains(StringDecoder.decode("", ""))) {
                handleEmpty();
            }
        }
    }

    /**
     * For every JSON object captured from headers that has a decoded key, the object under that
     * key supplies a keyword, which counts only when it occurs in html. Its source is found by one
     * of three layouts and turned into items, and an agent read from the same object is set on
     * every item.
     */
    private void scanEmbeddedJson(String html, String headers, ArrayList results) {
        try {
            Matcher m = Pattern.compile(StringDecoder.decode("", "")).matcher(headers);
            while (m.find()) {
                JSONObject root = new JSONObject(m.group(1));
                if (root.has(StringDecoder.decode("", ""))) {
                    JSONObject obj = root.getJSONObject(StringDecoder.decode("", ""));
                    String keyword = obj.optString(StringDecoder.decode("", ""));
                    if (!TextUtils.isEmpty(keyword) && html.contains(keyword)) {
                        JSONObject source = null;
                        // Layouts are tried in order: a nested array whose first element holds the
                        // source, then the object itself when it carries both decoded keys, then
                        // an inner object whose field is either an array, using its first element,
                        // or a plain object.
                        if (obj.has(StringDecoder.decode("", ""))) {
                            source = obj.getJSONObject(StringDecoder.decode("", ""))
                                    .getJSONArray(StringDecoder.decode("", ""))
                                    .getJSONObject(0)
                                    .getJSONObject(StringDecoder.decode("", ""));
                        } else if (obj.has(StringDecoder.decode("", ""))
                                && obj.has(StringDecoder.decode("", ""))) {
                            source = obj;
                        } else if (obj.has(StringDecoder.decode("", ""))) {
                            JSONObject inner = obj.getJSONObject(StringDecoder.decode("", ""));
                            source = (inner.opt(StringDecoder.decode("", "")) instanceof JSONArray)
                                    ? inner.getJSONArray(StringDecoder.decode("", ""))
                                    .getJSONObject(0).getJSONObject(StringDecoder.decode("", ""))
                                    : inner.getJSONObject(StringDecoder.decode("", ""))
                                    .getJSONObject(StringDecoder.decode("", ""));
                        }
                        // When no layout matched, source is null and addCandidates returns at
                        // once.
                        addCandidates(source, results);

                        // A missing agent path throws and ends the whole scan, so later matches
                        // are skipped; otherwise each later match overwrites the agent on every
                        // item, including items from earlier matches.
                        String agent = obj.getJSONObject(StringDecoder.decode("", ""))
                                .getJSONObject(StringDecoder.decode("", ""))
                                .getString(StringDecoder.decode("", ""));
                        for (int i = 0; i < results.size(); i++) {
                            ((VideoInfo) results.get(i)).setUserAgent(agent);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Second pass when the first one left no user agent on the results.
        if (results.size() > 0 && TextUtils.isEmpty(((VideoInfo) results.get(0)).getUserAgent())) {
            try {
                Matcher m = Pattern.compile(StringDecoder.decode("", "")).matcher(headers);
                while (m.find()) {
                    JSONObject root = new JSONObject(StringDecoder.decode("", "") + m.group(1));
                    if (root.has(StringDecoder.decode("", ""))) {
                        String keyword = root.optString(StringDecoder.decode("", ""));
                        if (!TextUtils.isEmpty(keyword) && html.contains(keyword)
                                && root.has(StringDecoder.decode("", ""))
                                && root.has(StringDecoder.decode("", ""))) {
                            String agent = root.getJSONObject(StringDecoder.decode("", ""))
                                    .getString(StringDecoder.decode("", ""));
                            for (int i = 0; i < results.size(); i++) {
                                ((VideoInfo) results.get(i)).setUserAgent(agent);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Locates a target object in entry by one of three layouts, then reads its sources. A
     * single-source shape becomes one resolution 3 item, other shapes go through addCandidates,
     * and a list shape is filtered against pageUrl. A missing key anywhere throws into the catch.
     */
    private void parseJsonSources(JSONObject entry, ArrayList results) {
        try {
            JSONObject target = null;

            if (entry.has(StringDecoder.decode("", ""))
                    && entry.get(StringDecoder.decode("", "")) instanceof JSONObject) {
                target = entry.getJSONObject(StringDecoder.decode("", ""))
                        .getJSONArray(StringDecoder.decode("", ""))
                        .getJSONObject(0)
                        .getJSONObject(StringDecoder.decode("", ""))
                        .getJSONObject(StringDecoder.decode("", ""));

            } else if (entry.getJSONArray(StringDecoder.decode("", "")).getJSONObject(0)
                    .has(StringDecoder.decode("", ""))) {
                // Reached when the first array element carries a decoded key; the payload gives
                // the target either directly under one key or through a deeper path of objects and
                // a first array element.
                JSONObject payload = entry.getJSONArray(StringDecoder.decode("", ""))
                        .getJSONObject(0)
                        .getJSONObject(StringDecoder.decode("", ""));
                if (payload.has(StringDecoder.decode("", ""))) {
                    target = payload.getJSONObject(StringDecoder.decode("", ""));
                } else {
                    target = payload.getJSONObject(StringDecoder.decode("", ""))
                            .getJSONObject(StringDecoder.decode("", ""))
                            .getJSONObject(StringDecoder.decode("", ""))
                            .getJSONArray(StringDecoder.decode("", ""))
                            .getJSONObject(0)
                            .getJSONObject(StringDecoder.decode("", ""))
                            .getJSONObject(StringDecoder.decode("", ""));
                }

            } else {
                // Reached only when the first array element lacks that key; the array itself was
                // already read by the condition above, which throws instead when it is missing.
                target = entry.getJSONArray(StringDecoder.decode("", "")).getJSONObject(0)
                        .getJSONObject(StringDecoder.decode("", ""))
                        .getJSONObject(StringDecoder.decode("", ""));
            }

            // A sources object whose decoded type field matches becomes one VideoInfo of
            // resolution 3 whose data is a nested string; any other sources object goes to
            // addCandidates.
            if (target.has(StringDecoder.decode("", ""))) {
                JSONObject sources = target.getJSONObject(StringDecoder.decode("", ""));
                if (TextUtils.equals(sources.optString(StringDecoder.decode("", "")),
                        StringDecoder.decode("", ""))) {
                    VideoInfo v = new VideoInfo();
                    v.setData(sources
                            .getJSONObject(StringDecoder.decode("", ""))
                            .getString(StringDecoder.decode("", "")));
                    v.setResolution(3);
                    results.add(v);
                } else {
                    addCandidates(sources, results);
                }

                // results is the list shared by every call, so this subtitle fallback runs only
                // when no earlier step in the whole extraction added an item.
                if (results.isEmpty() && sources.has(StringDecoder.decode("", ""))) {
                    JSONObject subtitles = sources.getJSONObject(StringDecoder.decode("", ""));
                    String enUrl = subtitles.optString(StringDecoder.decode("", ""));
                    if (!TextUtils.isEmpty(enUrl)) {
                        VideoInfo v = new VideoInfo();
                        v.setData(enUrl);
                        v.setResolution(3);
                        results.add(v);
                    }
                }

            } else if (target.has(StringDecoder.decode("", ""))) {
                // Each element's sources object is kept only when its URL field is non-empty,
                // occurs within pageUrl and its decoded type field matches; for example a field
                // value abc passes for a pageUrl ending in /watch/abc.
                JSONArray list = target.getJSONObject(StringDecoder.decode("", ""))
                        .getJSONArray(StringDecoder.decode("", ""));
                for (int i = 0; i < list.length(); i++) {
                    JSONObject sources = list.getJSONObject(i)
                            .getJSONObject(StringDecoder.decode("", ""));
                    String srcUrl = sources.getString(StringDecoder.decode("", ""));
                    if (TextUtils.isEmpty(srcUrl) || !pageUrl.contains(srcUrl)) continue;
                    if (TextUtils.equals(sources.optString(StringDecoder.decode("", "")),
                            StringDecoder.decode("", ""))) {
                        addCandidates(sources, results);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips a null or flagged object, takes a title from the first of three nested locations that
     * yields text, then picks 720 and 480 URLs from three candidate fields each. If the shared
     * list is still empty an error is reported and a stored candidate is used; a stream markup
     * field can add one more item.
     */
    private void addCandidates(JSONObject obj, ArrayList results) {
        if (obj == null || obj.optBoolean(StringDecoder.decode("", ""))) return;

        String title = "";
        // Each title lookup sits in its own try, so a missing object only moves on to the next
        // location and title may stay empty.
        try {
            title = obj.getJSONObject(StringDecoder.decode("", "")).optString(StringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(title)) {
            try {
                title = obj.getJSONObject(StringDecoder.decode("", ""))
                        .getJSONObject(StringDecoder.decode("", ""))
                        .optString(StringDecoder.decode("", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(title)) {
            try {
                title = obj.getJSONObject(StringDecoder.decode("", ""))
                        .optString(StringDecoder.decode("", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Missing or non-numeric values give 0; the value goes to every item made here.
        int rate = obj.optInt(StringDecoder.decode("", ""), 0);

        // Each later field replaces the value only when the current one is empty or lacks the
        // decoded prefix, and the result is used only if it finally has that prefix; both the 720
        // and 480 items are added when both are found.
        String src720 = obj.optString(StringDecoder.decode("", ""));
        if (TextUtils.isEmpty(src720) || !src720.startsWith(StringDecoder.decode("", "")))
            src720 = obj.optString(StringDecoder.decode("", ""));
        if (TextUtils.isEmpty(src720) || !src720.startsWith(StringDecoder.decode("", "")))
            src720 = obj.optString(StringDecoder.decode("", ""));
        if (!TextUtils.isEmpty(src720) && src720.startsWith(StringDecoder.decode("", "")))
            results.add(MediaItemFactory.create(src720, pageUrl, "", 720, rate, title));

        String src480 = obj.optString(StringDecoder.decode("", ""));
        if (TextUtils.isEmpty(src480) || !src480.startsWith(StringDecoder.decode("", "")))
            src480 = obj.optString(StringDecoder.decode("", ""));
        if (TextUtils.isEmpty(src480) || !src480.startsWith(StringDecoder.decode("", "")))
            src480 = obj.optString(StringDecoder.decode("", ""));
        if (!TextUtils.isEmpty(src480) && src480.startsWith(StringDecoder.decode("", "")))
            results.add(MediaItemFactory.create(src480, pageUrl, "", 480, rate, title));

        if (results.isEmpty()) {
            ListenerHolder.ErrorListener fb = ListenerHolder.errorListener;
            if (fb != null) {
                fb.onError(pageUrl, 0, "", StringDecoder.decode("", ""));
            }
            // Fall back to the first stored candidate for this page.
            ArrayList<VideoInfo> cached = CandidateRepository.getInstance().getCandidates(pageUrl);
            if (cached.size() > 0) {
                cached.get(0).setWidth(480);
                results.add(cached.get(0));
            }
        }

        // Runs regardless of the fallback above: one decoded token is replaced, and the second
        // capture group of the first match, with another token removed, becomes a URL created with
        // 10 where other calls pass 720 or 480, then marked resolution 4 with a decoded format.
        String streamHtml = obj.optString(StringDecoder.decode("", ""));
        if (!TextUtils.isEmpty(streamHtml)) {
            streamHtml = streamHtml.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            Matcher m = Pattern.compile(StringDecoder.decode("", "")).matcher(streamHtml);
            if (m.find()) {
                VideoInfo vs = MediaItemFactory.create(m.group(2).replace(StringDecoder.decode("", ""), ""), pageUrl, "", 10, rate, title);
                vs.setResolution(4);
                vs.setFormat(StringDecoder.decode("", ""));
                results.add(vs);
            }
        }
    }
}
