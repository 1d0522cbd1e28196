/*
 * Parses the text as a JSON array and looks for the first object whose value under a decoded key
 * occurs inside the referer. That object's second string is passed to AlternateLinks.fetchLinks
 * with 720 and an empty list. Each returned PlaylistBuilder that has at least one segment becomes
 * a media item carrying its JSON. Only the first matching object is used, and malformed JSON
 * yields an empty list.
 */
package app.media.scrape;

import android.content.Context;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.media.PlaylistBuilder;
import util.AlternateLinks;
import util.MediaItemFactory;

public class JsonArraySource extends BaseParser {
    @Override
    public ArrayList parseSources(Context context, String title, String referer, String htmlText) {
        ArrayList mediaItems = new ArrayList();

        try {
            JSONArray results = new JSONArray(htmlText);
            for (int i = 0; i < results.length(); ++i) {
                JSONObject item = results.getJSONObject(i);
                // getString throws when the key is missing, and the try sits outside the loop. One
                // entry without the key therefore ends the whole scan, rather than skipping just
                // that entry.
                if (referer.contains(item.getString(StringDecoder.decode("","")))) {
                    String alternateId = item.getString(StringDecoder.decode("",""));
                    ArrayList links = AlternateLinks.fetchLinks(context, 720, alternateId, new ArrayList());
                    if (links != null) {
                        Iterator it = links.iterator();
                        while (it.hasNext()) {
                            PlaylistBuilder builder = (PlaylistBuilder) it.next();
                            if (builder.getSegmentCount() > 0) {
                                // The builder's index is passed in the position the other parsers
                                // use for quality. Seek is fixed at 0 and the thumbnail is empty.
                                mediaItems.add(MediaItemFactory.create(builder.getJson(), referer, title, builder.getIndex(), 0, ""));
                            }
                        }
                    }

                    // Returns right after the first matching entry, even when fetchLinks gave null
                    // or only empty builders, so later entries are never tried.
                    return mediaItems;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return mediaItems;
    }
}
