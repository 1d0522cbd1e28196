/*
 * Finds a playlist URL in a page and expands it into quality variants. readDocString supplies the
 * text, which replaces the caller's when non-empty, and a referrer. When there is no referrer, the
 * first element of a decoded class whose attribute contains either of two decoded substrings
 * supplies one. The first regex match in the raw content goes to AlternateLinks.collect, and each
 * returned PlaylistBuilder with segments becomes a VideoInfo whose quality is its index.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import app.media.PlaylistBuilder;
import app.media.VideoInfo;
import util.AlternateLinks;
import util.MediaItemFactory;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlaylistResolver extends BaseParser {

    public ArrayList readVideoString(Context context, String text, String title, String content) {
        ArrayList list = new ArrayList();

        try {
            org.jsoup.nodes.Document document = org.jsoup.Jsoup.parse(content);

            String source = readDocString(context, document, StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty(source)) {
                text = source;
            }

            String referrer = readDocString(context, document, StringDecoder.decode("", ""));
            if (TextUtils.isEmpty(referrer)) {
                // The scan breaks at the first qualifying element, so earlier elements in document
                // order take precedence.
                Iterator iterator = document.getElementsByClass(StringDecoder.decode("", "")).iterator();

                while (iterator.hasNext()) {
                    org.jsoup.nodes.Node element = (org.jsoup.nodes.Element) iterator.next();
                    if (element.hasAttr(StringDecoder.decode("", ""))) {
                        String value = element.attr(StringDecoder.decode("", ""));
                        if (!TextUtils.isEmpty(value) &&
                            (value.contains(StringDecoder.decode("", "")) ||
                             value.contains(StringDecoder.decode("", "")))) {
                            referrer = value;
                            break;
                        }
                    }
                }
            }

            Pattern pattern = Pattern.compile(StringDecoder.decode("", ""));
            Matcher matcher = pattern.matcher(content);

            // Only the first match is used; any later playlist URLs in the page are ignored.
            if (matcher.find()) {
                String playlistUrl = matcher.group(1);

                if (!TextUtils.isEmpty(playlistUrl)) {
                    // 720 is passed to collect together with the list being filled; a null result
                    // adds nothing.
                    ArrayList playlists = AlternateLinks.collect(context, 720, playlistUrl, list);

                    if (playlists != null) {
                        for (int i = 0; i < playlists.size(); i++) {
                            PlaylistBuilder builder = (PlaylistBuilder) playlists.get(i);
                            if (builder.getSegmentCount() > 0) {
                                VideoInfo videoInfo = MediaItemFactory.create(builder.getJson(), title, text, builder.getIndex(), 0, referrer);
                                list.add(videoInfo);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
}
