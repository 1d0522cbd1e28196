/*
 * Reads a delay, a title and a root URL from the page's HTML, then extracts a JSON array from the
 * raw page text with a regular expression. Entries of one type become direct items, or, when
 * flagged, provide a URL whose JSON list is fetched later. Entries of another type that hold an
 * array provide a link for AlternateLinks. The fetched list is tried only if direct entries gave
 * nothing, and the alternate link only if both gave nothing. Instance fields carry page URL,
 * title, root URL and delay from findSources into fetchSources, so fetchSources relies on them
 * being set first.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.torsavia.cast.xcast.StringDecoder;

import html.DocumentParser;
import dom.HtmlDocument;
import util.AlternateLinks;
import util.MediaItemFactory;
import util.UserAgentProvider;
import app.media.PlaylistBuilder;
import app.media.VideoInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonSourceParser2 extends BaseParser {
    /**
     * Set from hostUrl at the start of findSources. It is used as the host of every item that
     * fetchSources creates.
     */
    private String pageUrl = "";
    private String title = "";
    private String rootUrl = "";
    /**
     * Delay in milliseconds, as returned by lookupLimit. It is shared by every item created in a
     * call.
     */
    private int delay = 0;

    /**
     * Opens a connection with 10 s connect and read timeouts. It sends decoded headers, the
     * WebView cookies for this URL and the app's user agent. Any status other than 200 returns an
     * empty list.
     */
    private ArrayList fetchSources(Context browerActivity, String jsonUrl) {
        ArrayList sources = new ArrayList();
        HttpURLConnection connection = null;

        try {
            connection = (HttpURLConnection)(new URL(jsonUrl)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(StringDecoder.decode("", ""));
            connection.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            connection.setRequestProperty(StringDecoder.decode("", ""), CookieManager.getInstance().getCookie(jsonUrl));
            connection.setRequestProperty(StringDecoder.decode("", ""), UserAgentProvider.userAgent(browerActivity));
            connection.connect();
            if(connection.getResponseCode() != 200) {
                return sources;
            }

            StringBuilder body = new StringBuilder();
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                // readLine drops line breaks, so the lines are concatenated without separators
                // before JSON parsing.
                for(String line; (line = bufferedReader.readLine()) != null; body.append(line)) {
                    ;
                }
            }

            JSONArray ja = new JSONArray(body.toString());
            for(int i = 0; i < ja.length(); ++i) {
                JSONObject jo = ja.getJSONObject(i);
                String src = jo.optString(StringDecoder.decode("", ""));
                if(TextUtils.isEmpty(src) == false) {
                    // Entries without a source are skipped. The resolution label defaults to a
                    // decoded value before parsing.
                    int resolution = VideoInfo.parseResolution(jo.optString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                    sources.add(MediaItemFactory.create(src, pageUrl, rootUrl, resolution, this.delay, this.title));
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on the early return and on exceptions as well, so the connection is always
            // disconnected once opened.
            if(connection != null) {
                connection.disconnect();
            }
        }
        return sources;
    }

    public ArrayList findSources(Context browerActivity, String ref, String hostUrl, String pageContent) {
        ArrayList sources = new ArrayList();
        this.pageUrl = hostUrl;
        try {
            HtmlDocument d = DocumentParser.parse(pageContent);
            String delayStr = readDocString(browerActivity, d, StringDecoder.decode("", ""));
            // The second key is read only when the first gives a delay of 0.
            this.delay = lookupLimit(browerActivity, delayStr);
            if(this.delay == 0) {
                delayStr = readDocString(browerActivity, d, StringDecoder.decode("", ""));
                this.delay = lookupLimit(browerActivity, delayStr);
            }

            this.title = readDocString(browerActivity, d, StringDecoder.decode("", ""));
            this.rootUrl = readDocString(browerActivity, d, StringDecoder.decode("", ""));
        } catch(Exception e) {
            e.printStackTrace();
        }

        // These fields are not reset between calls. If parsing throws before rootUrl is assigned,
        // the value from an earlier call is used as ref.
        if(TextUtils.isEmpty(this.rootUrl) == false) {
            ref = this.rootUrl;
        }

        String fetchUrl = "";
        String link = "";
        Matcher m = Pattern.compile(StringDecoder.decode("", "")).matcher(pageContent);
        if(m.find()) {
            // The captured group has a decoded suffix appended before it is parsed as a JSON
            // array.
            String jArr = m.group(1) + StringDecoder.decode("", "");

            try {
                JSONArray ja = new JSONArray(jArr);

                for(int i = 0; i < ja.length(); ++i) {
                    JSONObject entry = ja.getJSONObject(i);
                    if(entry.optString(StringDecoder.decode("", ""), "").equals(StringDecoder.decode("", ""))) {
                        String jsonLink = entry.optString(StringDecoder.decode("", ""));
                        if(TextUtils.isEmpty(jsonLink) == false) {
                            if(entry.optBoolean(StringDecoder.decode("", ""))) {
                                // Flagged entries point to a JSON list of sources that is fetched afterwards
                                if(jsonLink.startsWith(StringDecoder.decode("", "")) == false) {
                                    // Relative links get the host prefix. Only the last flagged
                                    // entry is kept, because fetchUrl is overwritten each time.
                                    jsonLink = MediaItemFactory.prefixFor(hostUrl) + jsonLink;
                                }
                                fetchUrl = jsonLink;
                            } else {
                                String quality = entry.optString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                                sources.add(MediaItemFactory.create(jsonLink, this.pageUrl, ref, VideoInfo.parseResolution(quality), this.delay, this.title));
                            }
                        }
                    } else if(entry.optString(StringDecoder.decode("", ""), "").equals(StringDecoder.decode("", "")) && entry.opt(StringDecoder.decode("", "")) instanceof JSONArray) {
                        // Also last-wins: a later matching entry replaces link.
                        link = entry.optString(StringDecoder.decode("", ""));
                    }
                }
            } catch(JSONException e) {
                // Malformed JSON stops the loop, but the entries already added are kept.
                e.printStackTrace();
            }
        }

        if(sources.isEmpty() && TextUtils.isEmpty(fetchUrl) == false) {
            sources = this.fetchSources(browerActivity, fetchUrl);
        }

        if(sources.isEmpty() && TextUtils.isEmpty(link) == false) {
            // Each playlist with segments becomes an item, and the playlist index is used in the
            // resolution slot.
            ArrayList alternates = AlternateLinks.find(browerActivity, 720, link, sources);
            if(alternates != null) {
                Iterator it = alternates.iterator();

                while(it.hasNext()) {
                    PlaylistBuilder playlist = (PlaylistBuilder)it.next();
                    if(playlist.getSegmentCount() > 0) {
                        sources.add(MediaItemFactory.create(playlist.getJson(), hostUrl, ref, playlist.getIndex(), this.delay, this.title));
                    }
                }
            }
        }

        return sources;
    }
}
