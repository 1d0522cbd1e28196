package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import app.media.VideoInfo;
import app.media.source.FallbackUrlResolver;
import app.media.source.MediaItemFactory;
import adlog.AdLogger;
import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;

public class SearchResultParser extends BaseParser {

   public ArrayList parseSearchResults(Context ctx, String defaultTitle, String baseUrl, String html) {
      ArrayList results = new ArrayList();

      try {
         Y9.f_2 doc = V9.a_2.a(html);
         String resolvedUrl = FallbackUrlResolver.resolve(baseUrl, this.readDocString(ctx, doc, StringDecoder.decode("", "")));
         String pageTitle = this.readDocString(ctx, doc, StringDecoder.decode("", ""));
         if(!TextUtils.isEmpty(pageTitle)) {
            defaultTitle = pageTitle;
         }

         Iterator iterator = doc.E0(StringDecoder.decode("", "")).iterator();
         int quality = 480;

         while(iterator.hasNext()) {
            Y9.m_2 sourceEl = (Y9.m_2)iterator.next();
            if(sourceEl != null) {
               String videoUrl = sourceEl.e(StringDecoder.decode("", ""));
               Y9.m_2 labelEl = sourceEl.F0(StringDecoder.decode("", "")).B();
               if(labelEl != null) {
                  quality = VideoInfo.parseResolution(labelEl.k1());
               }

               if(!TextUtils.isEmpty(videoUrl)) {
                  results.add(MediaItemFactory.create(videoUrl, baseUrl, defaultTitle, quality, 0, resolvedUrl));
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         AdLogger logger = AdLogger.getInstance();
         logger.logException(ctx, e);
      }

      return results;
   }
}
