/*
 * Turns a fetched HTML page into a list of VideoInfo variants. It picks a display name and an
 * original link from the parsed document, then pulls a JSON fragment out of the raw source,
 * Base64-decodes one of its fields into playlist text and hands that to
 * AlternateLinks.parsePlaylists. Each playlist with at least one segment becomes one entry built
 * by MediaItemFactory.createVariant.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.torsavia.cast.xcast.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import app.media.PlaylistBuilder;
import app.media.VideoInfo;
import util.AlternateLinks;
import util.MediaItemFactory;

public class PageResultParser extends BaseParser {

    /**
     * Never returns null: any exception is printed and the list built so far is returned, so a
     * failure after some variants were added yields a partial list. l is used only as the
     * last-resort name.
     */
    public ArrayList parseEncodedResults(Context context, String l, String ref, String src) {
        ArrayList results = new ArrayList();
        try {
            org.jsoup.nodes.Document doc = org.jsoup.Jsoup.parse(src);
            String name = "";
            try {
                org.jsoup.select.Elements div41 = doc.getElementsByAttributeValue(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                if (div41.size() > 0) {
                    org.jsoup.nodes.Element titleDiv = (org.jsoup.nodes.Element) div41.get(0);
                    if (titleDiv.hasAttr(StringDecoder.decode("", ""))) {
                        name = titleDiv.attr(StringDecoder.decode("", ""));
                    }
                    // A name containing the decoded marker is discarded so that doc.title() is
                    // tried instead.
                    if (!TextUtils.isEmpty(name) && name.contains(StringDecoder.decode("", ""))) {
                        name = "";
                    }
                }
                if (TextUtils.isEmpty(name)) {
                    name = doc.title();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached with an empty name both when no title was found and when the inner lookup
            // threw.
            if (TextUtils.isEmpty(name)) {
                name = l;
            }
            String origurl = readDocString(context, doc, StringDecoder.decode("", ""));
            // The class scan stops at the first element whose decoded attribute contains either of
            // two decoded markers; if none does, origurl keeps the value readDocString returned.
            if (TextUtils.isEmpty(origurl)) {
                // Fall back to a matching attribute on the page's elements
                Iterator iterator = doc.getElementsByClass(StringDecoder.decode("", "")).iterator();
                while (iterator.hasNext()) {
                    org.jsoup.nodes.Element jeLink = (org.jsoup.nodes.Element) iterator.next();
                    if (jeLink.hasAttr(StringDecoder.decode("", ""))) {
                        String jeTitle = jeLink.attr(StringDecoder.decode("", ""));
                        if (!TextUtils.isEmpty(jeTitle) && (jeTitle.contains(StringDecoder.decode("", ""))
                                || jeTitle.contains(StringDecoder.decode("", "")))) {
                            origurl = jeTitle;
                            break;
                        }
                    }
                }
            }
            Pattern pattern = Pattern.compile(StringDecoder.decode("", ""));
            Matcher matcher = pattern.matcher(src);
            if (matcher.find()) {
                // Group 1 of the first match in the raw source is completed with a decoded suffix
                // so it parses as a JSON object; with no match the list stays empty.
                String mJson = matcher.group(1) + StringDecoder.decode("", "");
                JSONObject obj = new JSONObject(mJson);
                String url = obj.optString(StringDecoder.decode("", ""));
                String sourceUrl = MediaItemFactory.getBaseUrl(ref) + StringDecoder.decode("", "") + url;
                // The same field is used twice: appended to the base of ref to form sourceUrl, and
                // Base64-decoded with default flags into the playlist text.
                String txt = new String(Base64.decode(url, 0), StandardCharsets.UTF_8);
                if (!TextUtils.isEmpty(txt) && txt.contains(StringDecoder.decode("", ""))) {
                    // Text is cut five characters past the first occurrence of the marker, e.g.
                    // with the marker at index 100 the kept text is characters 0 to 104.
                    txt = txt.substring(0, txt.indexOf(StringDecoder.decode("", "")) + 5);
                    ArrayList playList = AlternateLinks.parsePlaylists(context, txt, sourceUrl, "");
                    if (playList != null) {
                        for (PlaylistBuilder data : (ArrayList<PlaylistBuilder>) playList) {
                            // Playlists with no segments are skipped; each kept one passes its own
                            // index to createVariant.
                            if (data.getSegmentCount() > 0) {
                                VideoInfo videoInfo = MediaItemFactory.createVariant(data.getJson(), ref, name, data.getIndex(), 0, origurl);
                                results.add(videoInfo);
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
