/*
 * Extracts video entries from a JSON array embedded in a page. One decoded regex pulls out a
 * subtitle and another pulls out the array text. Each element's URL field is normalized. Elements
 * whose URL lacks a decoded marker become entries, with a resolution parsed from their label. An
 * element that has the marker and a matching label is kept as a playlist URL instead, and
 * AlternateLinks expands it only when no direct entry was found. Exceptions are printed, and
 * whatever was collected is returned.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import app.media.PlaylistBuilder;
import app.media.VideoInfo;
import html.DocumentParser;
import util.AlternateLinks;
import util.MediaItemFactory;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonArraySourceParser extends BaseParser {
    @Override
    public ArrayList<VideoInfo> parseSources(Context context, String pageTitle, String referer, String html) {
        ArrayList<VideoInfo> results = new ArrayList<>();
        try {
            // The replacement title is read through readDocString rather than document.title(). An
            // empty result keeps the caller's title.
            String docTitle = readDocString(context, DocumentParser.parse(html), StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty(docTitle)) {
                pageTitle = docTitle;
            }
            Pattern patternSubtitle = Pattern.compile(StringDecoder.decode("", ""));
            Matcher matcherSubtitle = patternSubtitle.matcher(html);
            // Stays empty when the subtitle pattern finds no match, so every entry is then created
            // with an empty subtitle.
            String subtitle = "";
            if (matcherSubtitle.find()) {
                String subtitlePart = matcherSubtitle.group(1);
                subtitle = normalizeUrl(subtitlePart);
            }
            Pattern sourceArrayPattern = Pattern.compile(StringDecoder.decode("", ""));
            Matcher sourceArrayMatcher = sourceArrayPattern.matcher(html);
            if (sourceArrayMatcher.find()) {
                String jsonArray = sourceArrayMatcher.group(1);
                // Throws JSONException if the captured text is not a valid array, and the outer
                // catch then returns an empty list.
                JSONArray sourcesArray = new JSONArray(jsonArray);
                // If several elements qualify as playlists, the last one seen wins.
                String playlistUrl = "";
                for (int i = 0; i < sourcesArray.length(); i++) {
                    JSONObject sourceObj = sourcesArray.getJSONObject(i);
                    // A missing key gives optString's empty string, which goes through
                    // normalizeUrl before the emptiness check below.
                    String fileUrl = normalizeUrl(sourceObj.optString(StringDecoder.decode("", "")));
                    if (!TextUtils.isEmpty(fileUrl)) {
                        String label = sourceObj.optString(StringDecoder.decode("", ""));
                        if (!fileUrl.contains(StringDecoder.decode("", ""))) {
                            int res = VideoInfo.parseResolution(label);
                            VideoInfo videoInfo = MediaItemFactory.create(fileUrl, referer, pageTitle, res, 0, subtitle);
                            results.add(videoInfo);
                        } else if (StringDecoder.decode("", "").equals(label)) {
                            playlistUrl = fileUrl;
                        }
                    }
                }
                if (results.isEmpty() && !TextUtils.isEmpty(playlistUrl)) {
                    // This is reached only with an empty results list, which is passed to resolve
                    // together with the value 720.
                    ArrayList<PlaylistBuilder> pbList = AlternateLinks.resolve(context, 720, playlistUrl, results);
                    if (pbList != null) {
                        for (PlaylistBuilder pb : pbList) {
                            // Variants with zero or negative bandwidth are dropped. The rest use
                            // the resolution each PlaylistBuilder reports.
                            if (pb.getBandwidth() > 0) {
                                VideoInfo videoInfo2 = MediaItemFactory.create(pb.getUrl(), referer, pageTitle, pb.getResolution(), 0, subtitle);
                                results.add(videoInfo2);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }
}
