/*
 * Parses an HTML page with Jsoup and turns it into media items. It first reads a thumbnail, an
 * optional title override and an optional start offset in seconds from the document through
 * readDocString. It then collects every element of one tag that passes an attribute check and
 * whose source contains a decoded substring, and gives each a quality derived by parseQuality.
 * When no element qualifies, it tries two document lookups and then FallbackUrlResolver for a
 * single URL. Any exception stops parsing and is logged, and the items gathered so far are
 * returned.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import app.media.VideoInfo;
import util.FallbackUrlResolver;
import util.MediaItemFactory;
import adlog.AdLogger;

public class ConfigSource extends BaseParser {
    /**
     * Runs the decoded DOTALL pattern over the text and passes its first capture group to
     * VideoInfo.parseResolution. When there is no match, or anything throws (including a pattern
     * without a group 1), it falls through to the default of 360.
     */
    private int parseQuality(String text) {
        try {
            Pattern pattern = Pattern.compile(StringDecoder.decode("",""), Pattern.DOTALL);
            Matcher matcher = pattern.matcher(text);
            if (matcher.find()) {
                return VideoInfo.parseResolution(matcher.group(1));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return 360;
    }

    public ArrayList extractSources(Context context, String title, String referer, String htmlText) {
        ArrayList mediaItems = new ArrayList();

        try {
            Document document = Jsoup.parse(htmlText);
            String thumbUrl = readDocString(context, document, StringDecoder.decode("",""));
            String titleStr = readDocString(context, document, StringDecoder.decode("",""));
            // A non-empty title from the document replaces the caller's title for every item built
            // below; an empty one keeps the caller's value.
            if (!TextUtils.isEmpty(titleStr)) {
                title = titleStr;
            }
            String seekStr = readDocString(context, document, StringDecoder.decode("",""));
            int seekMs = 0;
            if (!TextUtils.isEmpty(seekStr)) {
                try {
                    // Converts seconds to milliseconds, so "12" becomes 12000. A non-numeric value
                    // is caught here and leaves seekMs at 0 without aborting the page.
                    seekMs = Integer.parseInt(seekStr) * 1000;
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

            Iterator iterator = document.getElementsByTag(StringDecoder.decode("","")).iterator();
            Node element;

            while (iterator.hasNext()) {
                element = (Element) iterator.next();
                // An element counts only if it has the attribute, that attribute equals one
                // decoded value, and its source is non-empty and contains another decoded value;
                // any failed check skips the element silently.
                if (element.hasAttr(StringDecoder.decode("",""))) {
                    String rdt = element.attr(StringDecoder.decode("",""));
                    if (!TextUtils.isEmpty(rdt) && rdt.equals(StringDecoder.decode("",""))) {
                        String src = element.attr(StringDecoder.decode("",""));
                        if (!TextUtils.isEmpty(src) && src.contains(StringDecoder.decode("",""))) {
                            int quality = parseQuality(src);
                            mediaItems.add(MediaItemFactory.create(src, referer, title, quality, seekMs, thumbUrl));
                        }
                    }
                }
            }

            // The fallback chain runs only when the element scan added nothing. Each later lookup
            // is tried only while the URL is still empty.
            if (mediaItems.isEmpty()) {
                String url = readDocString(context, document, StringDecoder.decode("",""));
                if (TextUtils.isEmpty(url)) {
                    url = readDocString(context, document, StringDecoder.decode("",""));
                }
                if (TextUtils.isEmpty(url)) {
                    url = FallbackUrlResolver.resolve(context, document, StringDecoder.decode("",""));
                }

                if (!TextUtils.isEmpty(url)) {
                    // No URL text is parsed on this path, so the single fallback item always gets
                    // the fixed quality 480.
                    mediaItems.add(MediaItemFactory.create(url, referer, title, 480, seekMs, thumbUrl));
                }
            }

        } catch (Exception ex) {
            // Items added before the exception stay in the list and are still returned.
            ex.printStackTrace();
            AdLogger.getInstance().logException(context,ex);
        }

        return mediaItems;
    }
}
