/*
 * Turns HLS playlist links into playable stream entries and classifies page URLs by their text.
 * parseMasterPlaylist fetches a playlist through HttpHelper.fetchBody and pairs each
 * #EXT-X-STREAM-INF tag with the line after it. It makes relative lines absolute through
 * resolveUrl, or through resolveSegmentUrl and its fallback resolveRelativeBase when the line
 * names a .ts segment. toM3u8Infos then maps the resulting M3u8Info list to VideoItem objects with
 * a height taken from the resolution. The compiled patterns and the host predicates are
 * independent checks, and no method keeps state between calls.
 */
package com.torsavia.cast.xcast;

import app.browser.VideoItem;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class VideoSiteMatcher {
   /**
    * With Matcher.matches the whole URL must fit, so any text after .m3u8, such as a query string,
    * makes it fail; Matcher.find would accept the pattern anywhere in the string.
    */
   public static final Pattern xvideosPattern = Pattern.compile("https://.*\\.xvideos-cdn\\.com/.*\\.m3u8");
   public static final Pattern xnxxPattern = Pattern.compile("https://.*\\.xnxx-cdn\\.com/.*\\.m3u8");

   private static final String resolveSegmentUrl(String base, String segment) {
      // A protocol-relative line gets the https scheme, and its host is kept as written.
      if(segment.startsWith("//")) {
         return "https:" + segment;
      } else {
         int slashCount = 0;

         int index;
         for(index = 0; index < segment.length(); ++index) {
            // 47 is the char code of '/'.
            if(segment.charAt(index) == 47) {
               ++slashCount;
            }
         }

         String prefix;
         int position;
         if(slashCount == 0) {
            position = base.lastIndexOf("/");
            prefix = base.substring(0, position);
            return prefix + "/" + segment;
         } else {
            position = base.length() - 1;
            int found = 0;

            // Walk back through the base until as many slashes as the segment holds are passed.
            while(true) {
               // Reaching the start means base has fewer slashes than the segment; the empty
               // prefix then hands the work to resolveRelativeBase.
               if(-1 >= position) {
                  prefix = "";
                  break;
               }

               if(base.charAt(position) == 47) {
                  ++found;
                  if(found == slashCount) {
                     prefix = base.substring(0, position);
                     break;
                  }
               }

               --position;
            }

            // The prefix is also empty when the Nth slash is the first character of base, which
            // takes the same fallback.
            if(prefix.length() == 0) {
               return resolveRelativeBase(base, segment);
            } else {
               String head = prefix;
               // Normalising both sides keeps exactly one slash at the join, whether or not the
               // segment started with one.
               if(!prefix.endsWith("/")) {
                  head = prefix + "/";
               }

               String tail = segment;
               if(segment.startsWith("/")) {
                  tail = segment.substring(1);
               }

               return head + tail;
            }
         }
      }
   }

   /**
    * Resolves a variant line against the master playlist URL. Protocol-relative lines gain https:,
    * and one host checked by name gets the segment appended straight after the host. Otherwise,
    * when the segment's first path part also sits in the base directory path and the following
    * parts agree, base is cut just before that shared part so the path is not repeated. In any
    * other case the segment replaces the last part of base.
    */
   public static final String resolveUrl(String base, String segment) {
      if(segment.startsWith("//")) {
         return "https:" + segment;
      } else {
         URL url;
         try {
            url = new URL(base);
         } catch (MalformedURLException e) {
            // Passed on unchecked; the method declares no exceptions.
            throw sneakyThrow(e);
         }
         String path = url.getPath();
         path = path.substring(0, path.lastIndexOf("/"));
         if(base.contains("photogrids.site")) {
            StringBuilder builder = new StringBuilder();
            return builder.append(url.getProtocol()).append("://").append(url.getHost()).append(segment).toString();
         }

         // Kotlin split with limit 0 keeps empty strings, so the leading slash yields an empty
         // first element; empty parts are skipped when nonEmptyParts is built.
         List baseParts = CollectionsKt.toMutableList((Collection) StringsKt.split(path, new String[]{"/"}, false, 0));
         String relative = segment;
         if(segment.startsWith("/")) {
            relative = segment.substring(1);
         }

         List relativeParts = StringsKt.split(relative, new String[]{"/"}, false, 0);
         // split always returns at least one element, so get(0) cannot fail even for an empty
         // segment.
         if(baseParts.contains(relativeParts.get(0))) {
            int index = baseParts.indexOf(relativeParts.get(0));
            ArrayList nonEmptyParts = new ArrayList();
            int size = baseParts.size();

            while(index < size) {
               if(((CharSequence)baseParts.get(index)).length() != 0) {
                  nonEmptyParts.add(baseParts.get(index));
               }

               ++index;
            }

            Iterator iterator = nonEmptyParts.iterator();

            index = 0;
            boolean matches = true;

            // The base path from the first shared part on must agree with the leading parts of the segment.
            while(iterator.hasNext()) {
               // next is taken before the bounds check. Once the segment runs out of parts, the
               // loop stops with matches still true, so a shorter segment counts as agreeing.
               int next = index + 1;
               String part = (String)iterator.next();
               if(index >= relativeParts.size()) {
                  break;
               }

               if(!Intrinsics.areEqual(relativeParts.get(index), part)) {
                  matches = false;
                  break;
               }

               index = next;
            }

            if(matches) {
               String prefix = base.substring(0, base.indexOf((String)relativeParts.get(0), base.indexOf("/", base.indexOf("//") + 2)));
               StringBuilder builder;
               if(prefix.endsWith("/")) {
                  builder = new StringBuilder().append(prefix);
               } else {
                  builder = new StringBuilder().append(prefix).append("/");
               }

               return builder.append(relative).toString();
            }
         }

         StringBuilder builder = new StringBuilder();
         return builder.append(base.substring(0, base.lastIndexOf("/"))).append("/").append(relative).toString();
      }
   }

   /**
    * Every non-empty resolution must hold a numeric height, or Integer.parseInt throws
    * NumberFormatException and no list is returned. An empty resolution leaves the height unset.
    */
   public static final List<VideoItem> toM3u8Infos(List<M3u8Info> entries) {
      // The output keeps input order, with one VideoItem per entry.
      ArrayList infos = new ArrayList();
      Iterator iterator = entries.iterator();

      while(iterator.hasNext()) {
         M3u8Info entry = (M3u8Info)iterator.next();
         VideoItem item = new VideoItem();
         item.setUrl(entry.getUrl());
         item.setResolution(entry.getResolution());
         // Every item gets the HLS MIME type, whatever its URL ends with.
         item.setMimeType2("application/x-mpegurl");
         String resolution = item.getResolution();
         String resolutionForIndex = item.getResolution();
         if(resolution.length() != 0) {
            // Keeps the text after the first x, so 1920x1080 gives height 1080; without an x,
            // indexOf returns -1 and the whole string is parsed.
            resolution = resolution.substring(resolutionForIndex.indexOf("x") + 1);
            item.setHeight(Integer.parseInt(resolution));
         }
         infos.add(item);
      }

      return infos;
   }

   public static final List<M3u8Info> parseMasterPlaylist(String url, Map<String, String> headers){
      String body = app.concurrent.HttpHelper.fetchBody(url, headers);
      if (body != null) {
         ArrayList entries = new ArrayList();
         // Lines are split on \n only, so a body with \r\n endings keeps \r at the end of each
         // line.
         List lines = StringsKt.split(body, new String[]{"\n"}, false, 0);
         // Width and height each allow one to four digits, as in RESOLUTION=1920x1080, where group
         // 1 holds 1920x1080.
         Pattern resolutionPattern = Pattern.compile("RESOLUTION=([0-9]{1,4}x[0-9]{1,4})");

         // The bound of size minus one ensures each tag has a following line, so a tag on the last
         // line is skipped. The increment inside the loop consumes the URL line so it is not
         // tested as a tag.
         for (int i = 0; i < lines.size() - 1; ++i) {
            if (((String)lines.get(i)).startsWith("#EXT-X-STREAM-INF:")) {
               Matcher matcher = resolutionPattern.matcher((String)lines.get(i));
               String resolution;
               if(matcher.find()) {
                  resolution = matcher.group(1);
               } else {
                  // Tags without a RESOLUTION attribute are reported as 1280x720, which
                  // toM3u8Infos turns into height 720.
                  resolution = "1280x720";
               }

               ++i;
               String streamUrl = (String)lines.get(i);

               // A segment directly under the stream tag means a single stream, not a variant list.
               if(streamUrl.contains(".ts")) {
                  if(!streamUrl.startsWith("http")){
                     streamUrl = resolveSegmentUrl(url, streamUrl);
                  }

                  // The entry has an empty resolution, so toM3u8Infos leaves its height unset, and
                  // any later tags in the body are not read.
                  entries.add(new M3u8Info("", streamUrl));
                  return entries;
               }

               // Absolute lines are kept as they are; others go through resolveUrl, not
               // resolveSegmentUrl.
               if(streamUrl.startsWith("http")){
                  entries.add(new M3u8Info(resolution, streamUrl));
               } else {
                  entries.add(new M3u8Info(resolution, resolveUrl(url, streamUrl)));
               }
            }
         }

         // Without any stream tag, the body is taken as a media playlist and url itself becomes
         // the only entry, with an empty resolution.
         if(entries.isEmpty()){
            entries.add(new M3u8Info("", url));
         }

         return entries;
      } else {
         // A null body gives an empty list rather than null.
         return new ArrayList<M3u8Info>();
      }
   }

   private static final String resolveRelativeBase(String base, String segment) {
      Iterator iterator = StringsKt.split(segment, new String[]{"/"}, false, 0).iterator();
      String prefix = "";

      while(iterator.hasNext()) {
         String part = (String)iterator.next();
         if(part.length() != 0) {
            int index = base.indexOf(part);
            if(index != -1) {
               prefix = base.substring(0, index);
               break;
            }
         }
      }

      // Dropping a trailing slash, then adding one only when the segment lacks it, keeps a single
      // slash at the join.
      if(prefix.endsWith("/")) {
         prefix = prefix.substring(0, prefix.length() - 1);
      }

      return segment.startsWith("/") ? prefix + segment : prefix + "/" + segment;
   }

   public static final Pattern getXvideosPattern() {
      return xvideosPattern;
   }

   public static final Pattern getXnxxPattern() {
      return xnxxPattern;
   }

   /** The master playlist at url, fetched without extra headers. */
   public static final List<M3u8Info> parsePlaylist(String url) {
      return parseMasterPlaylist(url, null);
   }

   // Default-argument form: when bit 2 of the mask is set, the headers default to null.
   public static List parseMasterPlaylistDefault(String url, Map headers, int mask, Object unused) {
      // Only bit 2 is tested: url always passes through unchanged, and the final Object argument
      // is never read.
      if((mask & 2) != 0) {
         headers = null;
      }

      return parseMasterPlaylist(url, headers);
   }

   public static final boolean isFlaggedUrl(String url) {
      return false;
   }

   /**
    * Each host check here is a case-sensitive String.contains test on the whole URL text, so a
    * match can come from the path or query as well as the host, and a differently cased host does
    * not match.
    */
   public static final boolean isTube8Url(String url) {
      return url.contains("tube8.com");
   }

   public static final boolean isOkXxxUrl(String url) {
      return url.contains("//ok.xxx");
   }

   public static final boolean isXvideosOrXnxxVideoUrl(String url) {
      return url.contains("xvideos.com/video") || url.contains("xnxx.com/video");
   }

   public static final boolean isBttzywUrl(String url) {
      return url.contains("//bttzyw") || url.contains("www.bttzyw");
   }

   public static final boolean isPornfindUrl(String url) {
      return url.contains("pornfind.org");
   }

   public static final boolean isMyvideoUrl(String url) {
      return url.contains("myvideo.fun/");
   }

   public static final boolean isSupjavUrl(String url) {
      return url.contains("supjav.com");
   }

   public static final boolean isPornyUrl(String url) {
      return url.contains("91porny.com");
   }

   public static final boolean isVeopornogratisUrl(String url) {
      return url.contains("veopornogratis.xxx");
   }

   // Throws a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // T is erased, so the cast does nothing at run time and the original exception object is
      // thrown with its own type and stack trace; the RuntimeException return type only lets
      // callers write throw in front of the call.
      throw (T) thrown;
   }
}
