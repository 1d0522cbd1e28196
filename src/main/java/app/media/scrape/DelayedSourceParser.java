/*
 * Parses an HTML page and reads a referer, a label value and a delay from it. It then walks the
 * selected link elements. For each link whose data attribute contains a decoded marker, it asks
 * AlternateLinks for playlists and adds one item for each playlist that has segments.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import com.torsavia.cast.xcast.StringDecoder;

import html.DocumentParser;
import dom.Element;
import dom.HtmlDocument;
import util.AlternateLinks;
import util.MediaItemFactory;
import app.media.PlaylistBuilder;

import java.util.ArrayList;
import java.util.Iterator;

public class DelayedSourceParser extends BaseParser {
    @Override
    public ArrayList findSources(Context browerActivity, String ref, String hostUrl, String pageContent) {
        ArrayList sources = new ArrayList();
        try {
            HtmlDocument d = DocumentParser.parse(pageContent);
            // The document's value replaces the passed ref only when non-empty.
            String rootUrl = readDocString(browerActivity, d, StringDecoder.decode("", ""));
            if(TextUtils.isEmpty(rootUrl) == false) {
                ref = rootUrl;
            }

            // rootUrl is reused here. Its second value goes into the last argument of
            // MediaItemFactory.create, where the other parsers pass a title.
            rootUrl = readDocString(browerActivity, d, StringDecoder.decode("", ""));

            int delay;
            try {
                String limitStr = readDocString(browerActivity, d, StringDecoder.decode("", ""));
                // Seconds become milliseconds; for example, 3 becomes 3000. A missing or
                // non-numeric value leaves delay at 0.
                delay = Integer.parseInt(limitStr) * 1000;
            } catch(Exception e) {
                e.printStackTrace();
                delay = 0;
            }

            Iterator it = d.selectAll(StringDecoder.decode("", "")).iterator();
            while(it.hasNext()) {
                Element link = (Element)it.next();
                String dataSrc = link.attr(StringDecoder.decode("", ""));
                if (TextUtils.isEmpty(dataSrc) == false && dataSrc.contains(StringDecoder.decode("", ""))) {
                    dataSrc = dataSrc.replace(StringDecoder.decode("", ""), "");
                    // The list built so far is passed along with the fixed 720. In the loop below,
                    // each playlist's index fills the resolution slot of the item it creates.
                    ArrayList note= AlternateLinks.find(browerActivity, 720, dataSrc, sources);
                    if(note != null) {
                        Iterator entries = note.iterator();

                        while (entries.hasNext()) {
                            PlaylistBuilder builder= (PlaylistBuilder) entries.next();
                            // Playlists with no segments are skipped, so a link can contribute
                            // nothing.
                            if (builder.getSegmentCount() > 0) {
                                sources.add(MediaItemFactory.create(builder.getJson(), hostUrl, ref, builder.getIndex(), delay, rootUrl));
                            }
                        }
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return sources;
    }
}
