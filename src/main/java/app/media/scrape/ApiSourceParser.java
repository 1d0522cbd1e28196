/*
 * Turns a JSON API response into a list of video items. Which branch runs depends on a flag and on
 * which keys are present in one object nested under the first array entry. In the flagged branch,
 * addSourcesFrom fetches a second page and scans it with two regular expressions. A direct link is
 * then added if no parsed item already covers it. The other branches build premium items from a
 * keyed map, from a single source string, from a fetched HTML page, or from a no-cache probe, with
 * a nested fallback when nothing was found. Errors are swallowed and whatever was collected is
 * returned.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.torsavia.cast.xcast.StringDecoder;

import html.DocumentParser;
import dom.HtmlDocument;
import util.FormatRegistry;
import util.MediaItemFactory;
import app.media.VideoInfo;
import http.HttpRequest;
import http.HttpResponse;
import network.HttpClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiSourceParser extends BaseParser {
    /**
     * Here pageContent is a URL to fetch, not page text. Items are appended to the caller's list
     * res, so anything added before an exception stays there, because the catch below only prints
     * the trace.
     */
    private void addSourcesFrom(String hostUrl, String pageContent, String url, String ref, String title, int delay, ArrayList res) {
        try {
            HttpRequest request= (new HttpRequest.RequestBuilder()).url(pageContent).build();
            HttpResponse response= HttpClient.getInstance().newCall(request).execute();
            if (response.isSuccessful()) {
                String body = response.body().string();
                // The first pattern is used for at most one match. Its group 2 is the source, and
                // the item is given the fixed resolution 10.
                Matcher m = Pattern.compile(StringDecoder.decode("", ""), Pattern.DOTALL).matcher(body);
                int resolution;
                String src;
                if (m.find()) {
                    resolution = 10;
                    src = m.group(2);
                    // Sources with the decoded prefix have it removed; replace strips every
                    // occurrence, not only the leading one. Any other source is treated as
                    // relative and appended to url, which the caller has already made to end with
                    // its decoded suffix.
                    if (src.startsWith(StringDecoder.decode("", ""))) {
                        src = src.replace(StringDecoder.decode("", ""), "");
                    } else {
                        src = url + src;
                    }

                    res.add(MediaItemFactory.create(src, hostUrl, ref, resolution, delay, title));
                }

                // The second pattern is applied to the same body and can add any number of items.
                // Group 1 holds the resolution label and group 3 holds the source.
                m = Pattern.compile(StringDecoder.decode("", ""), Pattern.DOTALL).matcher(body);

                while (m.find()) {
                    try {
                        // If group 1 does not parse as an int, for example a label with letters in
                        // it, the resolution falls back to 240.
                        resolution = Integer.parseInt(m.group(1));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        resolution = 240;
                    }

                    src = m.group(3);
                    if (src.startsWith(StringDecoder.decode("", ""))) {
                        src = src.replace(StringDecoder.decode("", ""), "");
                    } else {
                        src = url + src;
                    }

                    res.add(MediaItemFactory.create(src, hostUrl, ref, resolution, delay, title));
                }
            }
            // The body is closed whether or not the response succeeded. An exception thrown
            // earlier skips this close and goes straight to the catch.
            response.body().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pageContent must be a JSON array. Only element 0 is read, along with the first element of
     * its nested array. A missing key on a get call throws, which ends the method with an empty or
     * partial list.
     */
    @Override
    public ArrayList findSources(Context browerActivity, String ref, String hostUrl, String pageContent) {
        ArrayList sources = new ArrayList();
        try {
            JSONArray response= new JSONArray(pageContent);
            JSONObject jo= response.getJSONObject(0).getJSONObject(StringDecoder.decode("", "")).getJSONArray(StringDecoder.decode("", "")).getJSONObject(0).getJSONObject(StringDecoder.decode("", ""));
            // rootUrl is passed to every item as its referer. The title has a decoded substring
            // removed.
            String rootUrl= jo.optString(StringDecoder.decode("", ""));
            String title= jo.optString(StringDecoder.decode("", "")).replace(StringDecoder.decode("", ""), "");
            // Exactly one of three branches runs: the flag is checked first, then the presence of
            // a map key, and otherwise the single-source branch.
            if (jo.optBoolean(StringDecoder.decode("", ""))) {
                String url= jo.getString(StringDecoder.decode("", ""));
                // Appending the suffix only when it is absent keeps a relative source in
                // addSourcesFrom from being joined without a separator.
                if(url.endsWith(StringDecoder.decode("", "")) == false) {
                    url= url + StringDecoder.decode("", "");
                }
                jo= jo.getJSONObject(StringDecoder.decode("", "")).getJSONObject(StringDecoder.decode("", ""));
                String pageContent2= jo.getString(StringDecoder.decode("", "")).replace(StringDecoder.decode("", ""), "");
                // The value is in seconds; for example, 5 becomes 5000 ms. A missing key gives 0.
                int delay= jo.optInt(StringDecoder.decode("", ""))* 1000;
                this.addSourcesFrom(hostUrl, pageContent2, url, rootUrl, title, delay, sources);
                // pageContent2 is reused to hold the optional direct link from a second key on the
                // same nested object.
                pageContent2= jo.optString(StringDecoder.decode("", "")).replace(StringDecoder.decode("", ""), "");
                if(TextUtils.isEmpty(pageContent2) == false) {
                    // Only add the direct link if no parsed source already points to it
                    boolean exists= false;
                    for(int i= 0; i< sources.size(); i++) {
                        String pageUrl= ((VideoInfo)sources.get(i)).getData();
                        // The match is substring containment. If a parsed item's data is "a/b" and
                        // the direct link is "x/a/b?t=1", the link counts as already present.
                        if(pageContent2.contains(pageUrl)) {
                            exists= true;
                            break;
                        }
                    }
                    if(exists == false) {
                        // The resolution comes from a decoded key, defaulting to 240. This item
                        // uses the same delay as the parsed sources.
                        sources.add(MediaItemFactory.create(pageContent2, hostUrl, rootUrl, jo.optInt(StringDecoder.decode("", ""), 240), delay, title));
                    }
                }
            } else if(jo.has(StringDecoder.decode("", ""))) {
                jo= jo.getJSONObject(StringDecoder.decode("", ""));
                // Each map key yields one premium item with format 3. The list order follows the
                // JSONObject key iteration.
                Iterator keys= jo.keys();
                while(keys.hasNext()){
                    String key= (String)keys.next();
                    String urls= jo.getJSONObject(key).getJSONObject(StringDecoder.decode("", "")).getString(StringDecoder.decode("", "")).replace(StringDecoder.decode("", ""), "");
                    VideoInfo vid= MediaItemFactory.createWithFormat(urls, hostUrl, 3, StringDecoder.decode("", ""), rootUrl);
                    vid.setPremium(true);
                    sources.add(vid);
                }
            } else {
                String itemSrc= jo.getString(StringDecoder.decode("", ""));
                // Only a string with the decoded prefix and an extension that FormatRegistry
                // supports becomes a direct premium item. Its label is picked by whether the
                // string contains a decoded marker.
                if(itemSrc.startsWith(StringDecoder.decode("", "")) && FormatRegistry.getInstance().isSupported(MimeTypeMap.getFileExtensionFromUrl(itemSrc))) {
                    String title2= itemSrc.contains(StringDecoder.decode("", "")) ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
                    VideoInfo vid= MediaItemFactory.createWithFormat(itemSrc, hostUrl, 3, title2, rootUrl);
                    vid.setPremium(true);
                    sources.add(vid);
                } else if(jo.get(StringDecoder.decode("", "")) instanceof JSONObject) {
                    HttpRequest request= (new HttpRequest.RequestBuilder()).url(itemSrc).build();
                    HttpResponse itemResponse= HttpClient.getInstance().newCall(request).execute();
                    if(itemResponse.isSuccessful()) {
                        String body= itemResponse.body().string();
                        HtmlDocument itemDocument= DocumentParser.parse(body);
                        String item= readDocString(browerActivity, itemDocument, StringDecoder.decode("", ""));
                        if(TextUtils.isEmpty(item) == false) {
                            sources.add(MediaItemFactory.create(item, hostUrl, rootUrl, 720, 0, title));
                        }
                    }
                    itemResponse.body().close();
                } else if(itemSrc.startsWith(StringDecoder.decode("", "")) && itemSrc.endsWith(StringDecoder.decode("", ""))) {
                    try {
                        // The rewritten URL is probed with noCache. It is kept only if the
                        // response reports a positive duration.
                        itemSrc= itemSrc.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        HttpRequest request= (new HttpRequest.RequestBuilder()).url(itemSrc).noCache().build();
                        HttpResponse itemResponse= HttpClient.getInstance().newCall(request).execute();
                        if(itemResponse.isSuccessful()) {
                            // The header value falls back to a decoded default. If parsing throws,
                            // the inner catch handles it, so the fallback below still runs.
                            long duration= Long.parseLong(itemResponse.header(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                            if(duration > 0) {
                                VideoInfo item= MediaItemFactory.create(itemSrc, hostUrl, rootUrl, 360, 0, title);
                                item.setDuration(duration);
                                sources.add(item);
                            }
                        }
                        itemResponse.body().close();
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }

                // The fallback runs only when no branch above added an item. jo at this point is
                // still the object selected from the first array entry.
                if(sources.isEmpty()) {
                    JSONObject fallback= jo.getJSONObject(StringDecoder.decode("", ""));
                    if(fallback.has(StringDecoder.decode("", ""))) {
                        // One shape gives a plain 720 item. The other takes the first entry of a
                        // nested array and makes a premium item with format 3.
                        jo= fallback.getJSONObject(StringDecoder.decode("", ""));
                        itemSrc= jo.getString(StringDecoder.decode("", ""));
                        sources.add(MediaItemFactory.create(itemSrc, hostUrl, rootUrl, 720, 0, title));
                    } else {
                        jo= fallback.getJSONArray(StringDecoder.decode("", "")).getJSONObject(0).getJSONObject(StringDecoder.decode("", ""));
                        itemSrc= jo.getString(StringDecoder.decode("", "")).replace(StringDecoder.decode("", ""), "");
                        VideoInfo item= MediaItemFactory.createWithFormat(itemSrc, hostUrl, 3, StringDecoder.decode("", ""), rootUrl);
                        item.setPremium(true);
                        sources.add(item);
                    }
                }
            }
        } catch(Exception e) {
            // A JSON or network failure anywhere ends parsing early. Items already added are still
            // returned.
            e.printStackTrace();
        }

        return sources;
    }
}
