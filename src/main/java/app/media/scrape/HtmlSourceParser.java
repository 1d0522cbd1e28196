package app.media.scrape;

import android.content.Context;

import app.media.PlaylistBuilder;
import app.media.source.AlternateLinks;
import app.media.source.MediaItemFactory;
import app.net.RequestInterceptor;
import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class HtmlSourceParser extends BaseParser {

   private ArrayList fetchLinks(Context ctx, String baseUrl, String url, String defaultTitle, String docUrl, ArrayList results) {
      try {
         e9.z_2 request = (new e9.z_2.a_2()).p(url).b();

         e9.x_2.a_2 builder = new e9.x_2.a_2();
         TimeUnit sec = TimeUnit.SECONDS;
         builder.b(30L, sec);
         builder.I(30L, sec);
         builder.V(30L, sec);
         builder.c(new RequestInterceptor());
         builder.J(true);
         builder.d(false);

         e9.B_2 response = builder.a().x(request).execute();
         boolean success = response.w();
         if(success) {
            String headerValue = response.p(StringDecoder.decode("", ""));
            if (headerValue != null && headerValue.contains(StringDecoder.decode("", "")) && headerValue.contains(StringDecoder.decode("", ""))) {
               int scriptIdx = headerValue.indexOf(StringDecoder.decode("", "")) + 1;
               String scriptContent = headerValue.substring(scriptIdx);
               ArrayList playlists = AlternateLinks.fetchVariants(ctx, 720, scriptContent, results);
               if (playlists != null) {
                  Iterator itr = playlists.iterator();

                  while (itr.hasNext()) {
                     PlaylistBuilder playlist = (PlaylistBuilder) itr.next();
                     int segmentCount = playlist.getSegmentCount();
                     if (segmentCount > 0) {
                        results.add(MediaItemFactory.create(playlist.getJson(), baseUrl, defaultTitle, playlist.getIndex(), 0, docUrl));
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

   public ArrayList parseHtmlResults(Context ctx, String defaultTitle, String baseUrl, String htmlString) {
      ArrayList results = new ArrayList();

      try {
         Y9.f_2 doc = V9.a_2.a(htmlString);
         String docUrl = this.readDocString(ctx, doc, StringDecoder.decode("", ""));
         Iterator iterator = doc.F0(StringDecoder.decode("", "")).iterator();

         while(iterator.hasNext()) {
            Y9.r_2 linkNode = (Y9.m_2)iterator.next();
            if(linkNode != null && linkNode.u(StringDecoder.decode("", ""))) {
               String url = linkNode.e(StringDecoder.decode("", ""));
               if(url.contains(StringDecoder.decode("", ""))) {
                  this.fetchLinks(ctx, baseUrl, url, defaultTitle, docUrl, results);
                  break;
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return results;
   }
}
