/*
 * Extracts media items from an HTML page. parseHtmlResults parses the page with jsoup, reads a
 * document string and scans elements of one tag for the first attribute value containing a marker.
 * That URL goes to fetchLinks, which requests it and, on a redirect, reads a header and cuts it
 * after a marker. fetchLinks then fetches variant playlists through AlternateLinks and adds one
 * item for each variant that has segments. Exceptions are printed and swallowed, so callers
 * receive whatever was added before the failure.
 */
package app.media.scrape;

import android.content.Context;

import app.media.PlaylistBuilder;
import util.AlternateLinks;
import util.MediaItemFactory;
import app.net.RequestInterceptor;
import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class HtmlSourceParser extends BaseParser {

   private ArrayList fetchLinks(Context ctx, String baseUrl, String url, String defaultTitle, String docUrl, ArrayList results) {
      try {
         okhttp3.Request request = (new okhttp3.Request.Builder()).url(url).build();

         okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
         TimeUnit sec = TimeUnit.SECONDS;
         builder.connectTimeout(30L, sec);
         builder.readTimeout(30L, sec);
         builder.writeTimeout(30L, sec);
         builder.addInterceptor(new RequestInterceptor());
         builder.retryOnConnectionFailure(true);
         // Redirects are turned off so the redirect response and its header can be read here; with
         // redirects on, OkHttp would follow them and isRedirect would be false.
         builder.followRedirects(false);

         okhttp3.Response response = builder.build().newCall(request).execute();
         boolean success = response.isRedirect();
         if(success) {
            String headerValue = response.header(StringDecoder.decode("", ""));
            if (headerValue != null && headerValue.contains(StringDecoder.decode("", "")) && headerValue.contains(StringDecoder.decode("", ""))) {
               // The header is cut starting one character after the start of the marker it was
               // checked to contain.
               int scriptIdx = headerValue.indexOf(StringDecoder.decode("", "")) + 1;
               String scriptContent = headerValue.substring(scriptIdx);
               ArrayList playlists = AlternateLinks.fetchVariants(ctx, 720, scriptContent, results);
               if (playlists != null) {
                  Iterator itr = playlists.iterator();

                  while (itr.hasNext()) {
                     PlaylistBuilder playlist = (PlaylistBuilder) itr.next();
                     int segmentCount = playlist.getSegmentCount();
                     // Variants without segments are skipped; every kept item is created with 0 as
                     // its fifth argument and with the document string.
                     if (segmentCount > 0) {
                        results.add(MediaItemFactory.create(playlist.getJson(), baseUrl, defaultTitle, playlist.getIndex(), 0, docUrl));
                     }
                  }
               }
            }
         }
         response.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return results;
   }

   public ArrayList parseHtmlResults(Context ctx, String defaultTitle, String baseUrl, String htmlString) {
      ArrayList results = new ArrayList();

      try {
         org.jsoup.nodes.Document doc = org.jsoup.Jsoup.parse(htmlString);
         String docUrl = this.readDocString(ctx, doc, StringDecoder.decode("", ""));
         Iterator iterator = doc.getElementsByTag(StringDecoder.decode("", "")).iterator();

         while(iterator.hasNext()) {
            org.jsoup.nodes.Node linkNode = (org.jsoup.nodes.Element)iterator.next();
            if(linkNode != null && linkNode.hasAttr(StringDecoder.decode("", ""))) {
               String url = linkNode.attr(StringDecoder.decode("", ""));
               // The loop breaks after the first matching link, so at most one URL is fetched for
               // each page.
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
