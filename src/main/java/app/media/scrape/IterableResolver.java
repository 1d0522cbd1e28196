/*
 * Scans the elements matched by a decoded selector and expands each attribute URL into playlist
 * variants through AlternateLinks.collect. Every variant with segments is wrapped as a VideoInfo.
 * Two readDocString values set the text and the source. A parent attribute with a matching prefix
 * can replace the source for the current element and for any later ones. The loop returns as soon
 * as one element has added items.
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

/**
 * Resolves a page's HTML into {@link VideoInfo} items
 */
public class IterableResolver extends BaseParser {

    public ArrayList readVideoString(Context context, String text, String title, String content) {
        ArrayList list = new ArrayList();
        try {
            org.jsoup.nodes.Document document = org.jsoup.Jsoup.parse(content);
            // A non-empty value replaces the caller's text, which becomes the third argument of
            // every created item.
            String result = readDocString(context, document, StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty(result)) {
                text = result;
            }

            String source = readDocString(context, document, StringDecoder.decode("", ""));

            for (org.jsoup.nodes.Element element : (Iterable<org.jsoup.nodes.Element>) document.select(StringDecoder.decode("", ""))) {
                if (element != null) {
                    String manifest = element.attr(StringDecoder.decode("", ""));
                    if (!TextUtils.isEmpty(manifest)) {
                        try {
                            // If parent() is null the resulting exception is caught here, so the
                            // element is still processed with the previous source.
                            String banner = element.parent().attr(StringDecoder.decode("", ""));
                            if (!TextUtils.isEmpty(banner) && banner.startsWith(StringDecoder.decode("", ""))) {
                                source = banner;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // collect also receives the list being filled; its result may be null and
                        // holds PlaylistBuilder entries.
                        ArrayList results = AlternateLinks.collect(context, 720, manifest, list);
                        if (results != null) {
                            for (int i = 0; i < results.size(); i++) {
                                PlaylistBuilder playlistBuilder = (PlaylistBuilder) results.get(i);
                                // Variants with zero segments are skipped, and getIndex supplies
                                // the quality argument for each kept one.
                                if (playlistBuilder.getSegmentCount() > 0) {
                                    VideoInfo videoInfo = MediaItemFactory.create(playlistBuilder.getJson(), title, text, playlistBuilder.getIndex(), 0, source);
                                    list.add(videoInfo);
                                }
                            }
                        }
                    }
                    // stop at the first element that produced any items
                    if (list.size() > 0) {
                        return list;
                    }
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
