/*
 * Builds media items from an HTML page. It reads a URL from the document and resolves it against
 * baseUrl, and a non-empty page title replaces the default title. Each element of one class then
 * becomes an item, using its attribute as the video URL and a resolution parsed from a child
 * label.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import app.media.VideoInfo;
import util.FallbackUrlResolver;
import util.MediaItemFactory;
import adlog.AdLogger;
import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;

public class SearchResultParser extends BaseParser {

   public ArrayList parseSearchResults(Context ctx, String defaultTitle, String baseUrl, String html) {
      ArrayList results = new ArrayList();

      try {
         org.jsoup.nodes.Document doc = org.jsoup.Jsoup.parse(html);
         String resolvedUrl = FallbackUrlResolver.resolve(baseUrl, this.readDocString(ctx, doc, StringDecoder.decode("", "")));
         String pageTitle = this.readDocString(ctx, doc, StringDecoder.decode("", ""));
         if(!TextUtils.isEmpty(pageTitle)) {
            defaultTitle = pageTitle;
         }

         Iterator iterator = doc.getElementsByClass(StringDecoder.decode("", "")).iterator();
         // Quality starts at 480 and is never reset, so an element without a label reuses the
         // previous resolution; for example, a first label parsed as 720 followed by an unlabeled
         // element gives both items 720.
         int quality = 480;

         while(iterator.hasNext()) {
            org.jsoup.nodes.Element sourceEl = (org.jsoup.nodes.Element)iterator.next();
            if(sourceEl != null) {
               String videoUrl = sourceEl.attr(StringDecoder.decode("", ""));
               org.jsoup.nodes.Element labelEl = sourceEl.getElementsByTag(StringDecoder.decode("", "")).first();
               if(labelEl != null) {
                  quality = VideoInfo.parseResolution(labelEl.text());
               }

               // Elements with an empty URL are skipped, but their label has already updated
               // quality for the elements after them.
               if(!TextUtils.isEmpty(videoUrl)) {
                  results.add(MediaItemFactory.create(videoUrl, baseUrl, defaultTitle, quality, 0, resolvedUrl));
               }
            }
         }
      } catch (Exception e) {
         // Exceptions are printed and logged through AdLogger; items added before the failure are
         // still returned.
         e.printStackTrace();
         AdLogger logger = AdLogger.getInstance();
         logger.logException(ctx, e);
      }

      return results;
   }
}
