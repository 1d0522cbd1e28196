/*
 * Extracts video entries from a page that embeds its player configuration as JSON in the markup.
 * resolve reads a link and title from the document, captures a JSON block with a regex, takes a
 * duration from one of two config objects, and turns each entry of a sources array into an item
 * through buildLink. buildLink chooses between two URL fields and rejects entries whose extension
 * equals a decoded value, remembering such a URL in the fallbackUrl field. If that yields nothing,
 * a second regex block is read as a keyed object of sources, and as a last resort fallbackUrl is
 * expanded through AlternateLinks.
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
import org.json.JSONException;
import org.json.JSONObject;

import dom.HtmlDocument;
import html.DocumentParser;
import app.media.PlaylistBuilder;
import app.media.VideoInfo;
import util.AlternateLinks;
import util.MediaItemFactory;

public class JsonSourceParser3 extends BaseParser {
    /**
     * Set by the first JSON lookup in resolve and by buildLink, and read only at the end of
     * resolve when no item was produced; resolve never clears it, so a reused instance keeps a
     * previous page's value unless that first lookup overwrites it.
     */
    private String fallbackUrl = "";
    /**
     * Holds the block captured by the first regex; it is only read within the same resolve call.
     */
    private String json;

    /**
     * Returns null when the entry has no usable URL, when its extension equals the excluded one,
     * or when its label is empty or equals the excluded label; such entries are dropped by the
     * caller.
     */
    private VideoInfo buildLink(JSONObject fileNode, String pageUrl, String title, int duration, String link) {
        VideoInfo videoInfo = null;

        String scriptLink = fileNode.optString(StringDecoder.decode("", ""));
        String player = fileNode.optString(StringDecoder.decode("", ""));
        // The player field replaces the primary URL when the primary is empty, or when the primary
        // contains a marker string that the player URL lacks.
        if (TextUtils.isEmpty(scriptLink)) {
            if (!TextUtils.isEmpty(player)) {
                scriptLink = player;
            }
        } else if (scriptLink.toLowerCase().contains(StringDecoder.decode("", "")) && !TextUtils.isEmpty(player) && !player.toLowerCase().contains(StringDecoder.decode("", ""))) {
            scriptLink = player;
        }
        if (!TextUtils.isEmpty(scriptLink)) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(scriptLink);
            // A URL with the excluded extension produces no item; the first such URL seen is kept
            // as the fallback.
            if (!TextUtils.equals(StringDecoder.decode("", ""), ext)) {
                String label = fileNode.optString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                // optString supplies a default label when the key is missing, so the default must
                // also pass this check for the entry to become an item.
                if (!TextUtils.isEmpty(label) && !label.equals(StringDecoder.decode("", ""))) {
                    int res = VideoInfo.parseResolution(label);
                    // When a separate field equals a decoded value, the resolution is forced to
                    // 2160; otherwise the label is parsed.
                    videoInfo = MediaItemFactory.create(scriptLink, pageUrl, title,
                            fileNode.optString(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                                    .equals(StringDecoder.decode("", "")) ? 2160 : res, duration, link);
                }
            } else if (TextUtils.isEmpty(fallbackUrl)) {
                fallbackUrl = scriptLink;
            }
        }

        // The player URL is still checked as a fallback even when this entry produced an item, as
        // long as no fallback has been recorded yet.
        if (TextUtils.isEmpty(fallbackUrl) && !TextUtils.isEmpty(player)) {
            String ext2 = MimeTypeMap.getFileExtensionFromUrl(player);
            if (TextUtils.equals(StringDecoder.decode("", ""), ext2)) {
                fallbackUrl = player;
            }
        }

        return videoInfo;
    }

    /**
     * Always returns a non-null list; each strategy runs only while the previous ones have left
     * the list empty.
     */
    public ArrayList resolve(Context context, String title, String pageUrl, String pageData) {
        ArrayList item = new ArrayList();
        String link = "";
        String title2 = "";
        try {
            HtmlDocument mDoc = DocumentParser.parse(pageData);
            // A parse failure leaves both link and title2 empty; the title then falls back to the
            // caller's value below.
            link = readDocString(context, mDoc, StringDecoder.decode("", ""));
            title2 = readDocString(context, mDoc, StringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(title2)) {
            title2 = title;
        }

        // Flag 32 is Pattern.DOTALL, so the captured JSON may span several lines.
        Pattern pSourceScript = Pattern.compile(StringDecoder.decode("", ""), 32);
        Matcher matcher = pSourceScript.matcher(pageData);
        int duration = 0;
        if (matcher.find()) {
            json = matcher.group(1);
            try {
                // A missing key along this path throws JSONException, which is printed and leaves
                // fallbackUrl at whatever value it already held.
                fallbackUrl = new JSONObject(json).getJSONObject(StringDecoder.decode("", "")).getJSONObject(StringDecoder.decode("", "")).getJSONObject(StringDecoder.decode("", "")).getString(StringDecoder.decode("", ""));
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            try {
                JSONObject rootObj = new JSONObject(json);
                JSONObject jsonNode = null;
                // The presence of one top-level key decides which of two three-level paths leads
                // to the sources node.
                if (rootObj.has(StringDecoder.decode("", ""))) {
                    jsonNode = rootObj.getJSONObject(StringDecoder.decode("", "")).getJSONObject(StringDecoder.decode("", "")).getJSONObject(StringDecoder.decode("", ""));
                } else {
                    jsonNode = rootObj.getJSONObject(StringDecoder.decode("", "")).getJSONObject(StringDecoder.decode("", "")).getJSONObject(StringDecoder.decode("", ""));
                }
                // The array is read from one of two keys; if neither exists, getJSONArray throws
                // and the catch below skips every entry.
                JSONArray sourcesArr = jsonNode.has(StringDecoder.decode("", "")) ? jsonNode.getJSONArray(StringDecoder.decode("", "")) : jsonNode.getJSONArray(StringDecoder.decode("", ""));
                // The second config object is consulted only when the first gave 0, for example
                // when its duration key is absent; a value of 120 there becomes 120000.
                if (rootObj.opt(StringDecoder.decode("", "")) instanceof JSONObject) {
                    JSONObject configObj = rootObj.getJSONObject(StringDecoder.decode("", ""));
                    if (configObj.has(StringDecoder.decode("", ""))) {
                        duration = configObj.optInt(StringDecoder.decode("", "")) * 1000;
                    }
                    if (duration == 0 && rootObj.opt(StringDecoder.decode("", "")) instanceof JSONObject) {
                        configObj = rootObj.getJSONObject(StringDecoder.decode("", ""));
                        if (configObj.has(StringDecoder.decode("", ""))) {
                            duration = configObj.optInt(StringDecoder.decode("", "")) * 1000;
                        }
                    }
                }
                for (int i = 0; i < sourcesArr.length(); i++) {
                    VideoInfo videoInfo = buildLink(sourcesArr.getJSONObject(i), pageUrl, title2, duration, link);
                    if (videoInfo != null) {
                        item.add(videoInfo);
                    }
                }
            } catch (JSONException e3) {
                e3.printStackTrace();
            }
        }

        // The second regex block is read only when the sources array produced nothing.
        if (item.isEmpty()) {
            Pattern fallbackPattern = Pattern.compile(StringDecoder.decode("", ""), 32);
            Matcher fallbackMatcher = fallbackPattern.matcher(pageData);
            if (fallbackMatcher.find()) {
                String jsonString = fallbackMatcher.group(1);
                try {
                    JSONObject rootObj = new JSONObject(jsonString);
                    JSONObject jsonNode = rootObj.getJSONObject(StringDecoder.decode("", "")).getJSONObject(StringDecoder.decode("", ""));
                    Iterator keys = jsonNode.keys();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        // Only object-valued keys count; the key itself is parsed as the
                        // resolution, with one special key forced to 2160.
                        if (!TextUtils.isEmpty(key) && jsonNode.get(key) instanceof JSONObject) {
                            int res = VideoInfo.parseResolution(key);
                            if (key.equals(StringDecoder.decode("", ""))) {
                                res = 2160;
                            }
                            JSONObject sourceObj = (JSONObject) jsonNode.get(key);
                            String scriptLink = sourceObj.optString(StringDecoder.decode("", ""));
                            // A second URL field is tried when the first is empty or missing.
                            if (TextUtils.isEmpty(scriptLink)) {
                                scriptLink = sourceObj.optString(StringDecoder.decode("", ""));
                            }
                            if (!TextUtils.isEmpty(scriptLink)) {
                                item.add(MediaItemFactory.create(scriptLink, pageUrl, title2, res, duration, link));
                            }
                        }
                    }
                } catch (JSONException e4) {
                    e4.printStackTrace();
                }
            }
        }

        // Last resort: the remembered fallback URL is expanded, keeping only builders that report
        // at least one segment.
        if (item.isEmpty() && !TextUtils.isEmpty(fallbackUrl)) {
            ArrayList links = AlternateLinks.findAlternates(context, 720, fallbackUrl, item);
            if (links != null) {
                Iterator it = links.iterator();
                while (it.hasNext()) {
                    PlaylistBuilder playlistBuilder = (PlaylistBuilder) it.next();
                    if (playlistBuilder.getSegmentCount() > 0) {
                        item.add(MediaItemFactory.create(playlistBuilder.getJson(), pageUrl, title2, playlistBuilder.getIndex(), duration, link));
                    }
                }
            }
        }
        return item;
    }
}
