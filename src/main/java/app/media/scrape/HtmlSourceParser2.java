/*
 * Scans an HTML page for link elements whose URL contains a decoded marker. Each one becomes an
 * item whose resolution is read from the element's text. If none are found, the page is handed to
 * the SubtitleResolver parser instead. Failures are both printed and reported to AdLogger.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import com.torsavia.cast.xcast.StringDecoder;

import html.DocumentParser;
import dom.Element;
import dom.HtmlDocument;
import util.FallbackUrlResolver;
import util.MediaItemFactory;
import app.media.VideoInfo;
import adlog.AdLogger;

import java.util.ArrayList;
import java.util.Iterator;

public class HtmlSourceParser2 extends SubtitleResolver {
    @Override
    public ArrayList findSources(Context browerActivity, String rootUrl, String hostUrl, String srcContent) {
        ArrayList sources = new ArrayList();
        try {
            HtmlDocument document = DocumentParser.parse(srcContent);
            // The thumbnail attribute is resolved against hostUrl. It is passed as the last
            // argument of every item.
            String thumb = FallbackUrlResolver.resolve(hostUrl, document.select(StringDecoder.decode("", "")).attr(StringDecoder.decode("", "")));
            String docRoot = readDocString(browerActivity, document, StringDecoder.decode("", ""));
            if(TextUtils.isEmpty(docRoot) == false) { rootUrl = docRoot; }
            Iterator it = document.select(StringDecoder.decode("", "")).iterator();

            // The last parsed resolution also applies to later entries without a quality label
            int resolution = 480;
            while(it.hasNext()) {
                Element elem = (Element)it.next();
                if (elem != null) {
                    String url = elem.attr(StringDecoder.decode("", ""));
                    if (TextUtils.isEmpty(url) == false && url.contains(StringDecoder.decode("", ""))) {
                        String quality = elem.text();
                        if ((TextUtils.isEmpty(quality) == false) && quality.contains(StringDecoder.decode("", ""))) {
                            // indexOf gives the marker's position, and only the text before it is
                            // parsed. For example, if the marker is at index 3, the first three
                            // characters are used.
                            resolution = quality.indexOf(StringDecoder.decode("", ""));
                            resolution = VideoInfo.parseResolution(quality.substring(0, resolution));
                        }
                        sources.add(MediaItemFactory.create(url, hostUrl, rootUrl, resolution, 0, thumb));
                    }
                }
            }
            if(sources.isEmpty()) {
                // The superclass result replaces the empty list rather than adding to it, using
                // the possibly overridden rootUrl.
                sources = super.findSources(browerActivity, rootUrl, hostUrl, srcContent);
            }
        } catch(Exception e) {
            e.printStackTrace();
            AdLogger.getInstance().logException(browerActivity, e);
        }
        return sources;
    }
}
