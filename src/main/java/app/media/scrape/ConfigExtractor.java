/*
 * Parses the markup passed as email into a document and reads four strings from it through
 * readDocString, each named by a decoded key: a title, a caption, a duration in seconds and a
 * stream source. A non-empty source yields one 480 media item built from them; otherwise an empty
 * list is returned.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import app.media.VideoInfo;
import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;

import adlog.AdLogger;
import html.DocumentParser;
import dom.HtmlDocument;
import util.MediaItemFactory;

public class ConfigExtractor extends BaseParser {

    public ArrayList resolve(Context context, String userAgent, String referrerUrl, String email) {
        ArrayList results = new ArrayList();
        try {
            HtmlDocument doc = DocumentParser.parse(email);

            String title = readDocString(context, doc, StringDecoder.decode("", ""));
            if (TextUtils.isEmpty(title)) {
                // A missing title falls back to the userAgent argument as given.
                title = userAgent;
            }

            String caption = readDocString(context, doc, StringDecoder.decode("", ""));

            int durationMs = 0;
            try {
                // Seconds become milliseconds, so "90" gives 90000; text that is not an integer
                // leaves durationMs at 0.
                durationMs = Integer.parseInt(readDocString(context, doc,
                        StringDecoder.decode("", ""))) * 1000;
            } catch (Exception e) {
                e.printStackTrace();
            }

            String src = readDocString(context, doc, StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty(src)) {
                results.add(MediaItemFactory.create(src, referrerUrl, title, 480, durationMs, caption));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.getInstance().logException(context, e);
        }
        return results;
    }
}
