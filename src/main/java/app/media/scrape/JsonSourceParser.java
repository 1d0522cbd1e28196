/*
 * Extracts media items from JSON embedded in a page. parseMediaLinks stores baseUrl, pageContent
 * and title in fields that the other methods read, so it must run first, and one instance should
 * serve one parse at a time. Two regexes look for a JSON blob, and each result goes to
 * parseJsonPayload, which handles an array, a link group or a single source. If nothing is found
 * and retryOnEmpty is set, it queries an API built from the page content, then refetches a URL
 * read from the document with retrying turned off.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import app.media.PlaylistBuilder;
import app.media.VideoInfo;
import util.AlternateLinks;
import util.MediaItemFactory;
import network.HttpClient;
import adlog.AdLogger;
import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonSourceParser extends BaseParser {

   /**
    * Base page URL passed to every MediaItemFactory call.
    */
   private String baseUrl;
   /**
    * Set from the details object in parseJsonPayload and defaults to the empty string when that
    * key is missing.
    */
   private String extraInfo;
   /**
    * Page content that fetchAndParseInfo cuts apart and fetchUrlAndParse passes on unchanged.
    */
   private String pageContent;
   /**
    * Starts as the caller's default title; parseJsonPayload replaces it only when the details
    * object has a title key.
    */
   private String title;

   private void fetchAndParseInfo(Context ctx, ArrayList results) {
      try {
         // Skips four characters from where the start marker begins. If the marker is missing,
         // indexOf gives -1 and the start becomes 3; a missing end marker makes substring throw,
         // which the catch below swallows.
         int startIdx = this.pageContent.indexOf(StringDecoder.decode("", "")) + 4;
         int endIdx = this.pageContent.indexOf(StringDecoder.decode("", ""), startIdx);
         String segment = this.pageContent.substring(startIdx, endIdx).replaceAll(StringDecoder.decode("", ""), "");
         String apiBase = MediaItemFactory.extractBaseUrl(this.pageContent);
         JSONObject innerObj = new JSONObject();
         innerObj.put(StringDecoder.decode("", ""), segment);
         innerObj.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
         innerObj.put(StringDecoder.decode("", ""), true);
         innerObj.put(StringDecoder.decode("", ""), true);
         JSONObject payload = new JSONObject();
         payload.put(StringDecoder.decode("", ""), innerObj);
         payload.put(StringDecoder.decode("", ""), new JSONObject());
         // Drops the first apiBase.length() characters of pageContent and appends a decoded
         // suffix; the JSON payload is then appended to the URL as text.
         String pathInfo = this.pageContent.substring(apiBase.length()) + StringDecoder.decode("", "");
         String fullUrl = apiBase + StringDecoder.decode("", "") + pathInfo + payload.toString();
         okhttp3.Request request = (new okhttp3.Request.Builder()).url(fullUrl).build();
         okhttp3.Response response = HttpClient.getClient().newCall(request).execute();
         if(response.isSuccessful()) {
            String responseText = response.body().string();
            JSONObject json = new JSONObject(responseText);
            // Descends two object levels before parsing; a missing key throws JSONException, which
            // is caught below and adds nothing.
            JSONObject data = json.getJSONObject(StringDecoder.decode("", ""));
            JSONObject nested = data.getJSONObject(StringDecoder.decode("", ""));
            this.parseJsonPayload(ctx, nested, results);
         }
         response.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Returns at most one item. The second holder's URL overwrites the first one's whenever the
    * second key exists, even if it yields an empty string.
    */
   private ArrayList parseSingleResult(Context ctx, JSONObject json) throws JSONException {
      ArrayList results = new ArrayList();
      String url = "";
      if(json.has(StringDecoder.decode("", ""))) {
         JSONObject firstHolder = json.getJSONObject(StringDecoder.decode("", ""));
         url = firstHolder.optString(StringDecoder.decode("", ""));
      }

      if(json.has(StringDecoder.decode("", ""))) {
         JSONObject secondHolder = json.getJSONObject(StringDecoder.decode("", ""));
         url = secondHolder.optString(StringDecoder.decode("", ""));
      }

      if(TextUtils.isEmpty(url)) {
         // No direct link: rank all candidate entries and take the first usable one.
         ArrayList rankedList = new ArrayList();
         // Each key must map to an object, because getJSONObject throws otherwise and the
         // exception propagates to the caller. Entries without a URL are not ranked.
         Iterator<String> keys = json.keys();

         while(keys.hasNext()) {
            String key = keys.next();
            JSONObject entry = json.getJSONObject(key);
            String urlString = entry.optString(StringDecoder.decode("", ""));
            if(!TextUtils.isEmpty(urlString)) {
               long firstRank = entry.optLong(StringDecoder.decode("", ""));
               long secondRank = entry.optLong(StringDecoder.decode("", ""));
               RankedItem rankedItem = new RankedItem(firstRank, secondRank, urlString);
               rankedList.add(rankedItem);
            }
         }

         // The order comes from RankedItem's natural ordering, built from the two optLong values,
         // which default to 0 when missing.
         Collections.sort(rankedList);
         Iterator rankedIterator = rankedList.iterator();

         while(rankedIterator.hasNext()) {
            RankedItem ranked = (RankedItem)rankedIterator.next();
            url = ranked.getLabel();
            if(!TextUtils.isEmpty(url)) {
               break;
            }
         }
      }

      if(!TextUtils.isEmpty(url)) {
         String type = StringDecoder.decode("", "");
         // The type switches from its default only when the lowercased URL contains the marker.
         // The item is created with 3 and marked premium.
         String urlLower = url.toLowerCase();
         if(urlLower.contains(StringDecoder.decode("", ""))) {
            type = StringDecoder.decode("", "");
         }

         VideoInfo videoInfo = MediaItemFactory.createTyped(url, this.baseUrl, 3, type, this.title, this.extraInfo);
         videoInfo.setPremium(true);
         results.add(videoInfo);
         return results;
      } else {
         return results;
      }
   }

   /**
    * Takes the first entry of each element's inner array and routes it by its marker string. Items
    * reach the caller only after the loop finishes, so an exception, such as from a missing array
    * or object, drops every item of this array.
    */
   private ArrayList parseArrayResults(Context ctx, JSONObject root) throws JSONException {
      ArrayList results = new ArrayList();
      JSONArray jsonArr = root.optJSONArray(StringDecoder.decode("", ""));

      for(int i = 0; i < jsonArr.length(); ++i) {
         JSONObject item = jsonArr.optJSONObject(i);
         JSONArray innerArr = item.optJSONArray(StringDecoder.decode("", ""));
         JSONObject entry = innerArr.optJSONObject(0);
         String marker = entry.optString(StringDecoder.decode("", ""));
         if(marker.equals(StringDecoder.decode("", ""))) {
            JSONObject groupData = entry.optJSONObject(StringDecoder.decode("", ""));
            ArrayList groupItems = this.parseLinkGroup(ctx, groupData);
            results.addAll(groupItems);
         } else {
            JSONObject entryData = entry.optJSONObject(StringDecoder.decode("", ""));
            JSONObject sourceData = entryData.getJSONObject(StringDecoder.decode("", ""));
            ArrayList sourceItems = this.parseSingleResult(ctx, sourceData);
            results.addAll(sourceItems);
         }
      }

      return results;
   }

   /**
    * Parses the fetched body with retryOnEmpty false, which prevents another round of retries; the
    * stored pageContent is passed along, not the new body. Returns an empty list on failure.
    */
   private ArrayList fetchUrlAndParse(Context ctx, String url) {
      ArrayList results = new ArrayList();

      try {
         okhttp3.Request request = (new okhttp3.Request.Builder()).url(url).build();
         okhttp3.Response response = HttpClient.getClient().newCall(request).execute();
         if(response.isSuccessful()) {
            String responseText = response.body().string();
            String title = this.title;
            String baseUrl = this.baseUrl;
            String pageContent = this.pageContent;
            results = this.parseMediaLinks(ctx, title, baseUrl, responseText, pageContent, false);
         }
         response.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return results;
   }

   private void parseJsonPayload(Context ctx, JSONObject data, ArrayList results) {
      try {
         // The details object, when present, updates extraInfo and title before any items are
         // built, so the items below use those values.
         JSONObject detailsObj = data.optJSONObject(StringDecoder.decode("", ""));
         if(detailsObj != null) {
            this.extraInfo = detailsObj.optString(StringDecoder.decode("", ""), "");
            this.title = detailsObj.optString(StringDecoder.decode("", ""), this.title);
         }

         // Precedence is array holder, then link group, then single source. When none is present,
         // parseSingleResult receives null; the resulting exception is caught here and nothing is
         // added.
         JSONObject arrayHolder = data.optJSONObject(StringDecoder.decode("", ""));
         if(arrayHolder == null) {
            JSONObject groupObj = data.optJSONObject(StringDecoder.decode("", ""));
            if(groupObj == null) {
               JSONObject singleObj = data.optJSONObject(StringDecoder.decode("", ""));
               ArrayList singleResults = this.parseSingleResult(ctx, singleObj);
               results.addAll(singleResults);
            } else {
               ArrayList groupResults = this.parseLinkGroup(ctx, groupObj);
               results.addAll(groupResults);
            }
         } else {
            ArrayList arrayResults = this.parseArrayResults(ctx, arrayHolder);
            results.addAll(arrayResults);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Takes the first link whose lowercased form contains the direct marker and adds one item at
    * quality 720, then stops. Meanwhile it remembers the first link containing a second marker
    * (checked case-sensitively) as a fallback. The fallback is used only when no direct item was
    * found: AlternateLinks fetches variants, pickBest chooses one, and it is added if it has
    * segments.
    */
   private ArrayList parseLinkGroup(Context ctx, JSONObject groupObj) throws JSONException {
      ArrayList results = new ArrayList();
      if(groupObj.has(StringDecoder.decode("", ""))) {
         JSONObject linksObj = groupObj.getJSONObject(StringDecoder.decode("", ""));
         String fallbackLink = "";
         String fallbackExtra = "";
         int fallbackNumber = 0;
         Iterator<String> keys = linksObj.keys();

         while(keys.hasNext()) {
            String key = keys.next();
            JSONObject linkObj = linksObj.getJSONObject(key);
            String link = linkObj.optString(StringDecoder.decode("", ""));
            if(!TextUtils.isEmpty(link)) {
               String linkLower = link.toLowerCase();
               if(linkLower.contains(StringDecoder.decode("", ""))) {
                  String extra = linkObj.optString(StringDecoder.decode("", ""));
                  int number = linkObj.optInt(StringDecoder.decode("", ""));
                  results.add(MediaItemFactory.createWithExtra(link, this.baseUrl, this.title, 720, number, extra, this.extraInfo));
                  break;
               }
            }

            // This check also runs for the same entry after a failed direct check, so a link can
            // become the fallback on the pass where it was first seen.
            if(TextUtils.isEmpty(fallbackLink) && link.contains(StringDecoder.decode("", ""))) {
               fallbackExtra = linkObj.optString(StringDecoder.decode("", ""));
               fallbackNumber = linkObj.optInt(StringDecoder.decode("", ""));
               fallbackLink = link;
            }
         }

         if(results.isEmpty() && !TextUtils.isEmpty(fallbackLink)) {
            ArrayList variants = AlternateLinks.fetchVariants(ctx, 720, fallbackLink, results);
            PlaylistBuilder playlistBuilder = AlternateLinks.pickBest(variants);
            if(playlistBuilder != null && playlistBuilder.getSegmentCount() > 0) {
               results.add(MediaItemFactory.create(playlistBuilder.getJson(), this.baseUrl, this.title, playlistBuilder.getIndex(), fallbackNumber, fallbackExtra));
            }
         }
      }

      return results;
   }

   public ArrayList parseMediaLinks(Context ctx, String defaultTitle, String baseUrl, String sourceCode, String pageContent, boolean retryOnEmpty) {
      this.baseUrl = baseUrl;
      this.pageContent = pageContent;
      this.title = defaultTitle;
      ArrayList results = new ArrayList();

      try {
         // Group 1 of the first regex is parsed as JSON. When the root has the container key, only
         // the container's first key, in iteration order, is passed to parseJsonPayload.
         Pattern pattern = Pattern.compile(StringDecoder.decode("", ""));
         Matcher matcher = pattern.matcher(sourceCode);
         if(matcher.find()) {
            String jsonStr = matcher.group(1);
            JSONObject root = new JSONObject(jsonStr);
            if(root.has(StringDecoder.decode("", ""))) {
               JSONObject container = root.optJSONObject(StringDecoder.decode("", ""));
               JSONObject firstEntry = container.optJSONObject((String)container.keys().next());
               this.parseJsonPayload(ctx, firstEntry, results);
            }
         }

         if(results.isEmpty()) {
            // Second regex, tried only when the first produced nothing; a decoded prefix is put in
            // front of the captured group so the text parses as JSON.
            pattern = Pattern.compile(StringDecoder.decode("", ""));
            matcher = pattern.matcher(sourceCode);
            if(matcher.find()) {
               String jsonStr = StringDecoder.decode("", "") + matcher.group(1);
               JSONObject root = new JSONObject(jsonStr);
               this.parseJsonPayload(ctx, root, results);
            }
         }
      } catch (Exception e) {
         // Exceptions are logged through AdLogger and the method continues, so the retry steps
         // below still run.
         e.printStackTrace();
         AdLogger logger = AdLogger.getInstance();
         logger.logException(ctx, e);
      }

      // First retry, which adds to the same results list through the page-content API query.
      if(results.isEmpty() && retryOnEmpty) {
         this.fetchAndParseInfo(ctx, results);
      }

      if(results.isEmpty() && retryOnEmpty) {
         org.jsoup.nodes.Document doc = org.jsoup.Jsoup.parse(sourceCode);
         String redirectedUrl = this.readDocString(ctx, doc, StringDecoder.decode("", ""));
         // Refetches only when the document yields a non-empty URL that differs from baseUrl, so
         // the same page is not loaded again.
         if(!TextUtils.isEmpty(redirectedUrl) && !redirectedUrl.equals(baseUrl)) {
            results = this.fetchUrlAndParse(ctx, redirectedUrl);
         }
      }

      return results;
   }
}
