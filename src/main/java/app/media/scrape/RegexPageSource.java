/*
 * Parses an HTML page and stores the referer, a poster and a title in fields. It scans elements of
 * one tag that carry a source attribute. When CoreService.M(context, referer) returns true, that
 * element's attribute is handed to fetchEpisodes and its result is returned at once. fetchEpisodes
 * downloads the URL, extracts JSON from the body with a regex, and builds items using the stored
 * fields. Those fields are instance state written by parseSources, so fetchEpisodes relies on them
 * being set first, and sharing one instance across threads would mix values.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import com.torsavia.cast.xcast.StringDecoder;
import com.liulishuo.filedownloader.services.CoreService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import app.media.VideoInfo;
import okhttp3.Response;
import okhttp3.Request;
import util.MediaItemFactory;
import network.HttpClient;
import adlog.AdLogger;

public class RegexPageSource extends BaseParser {

    /**
     * Written by parseSources and read by fetchEpisodes; none of these fields is reset between
     * calls.
     */
    private String referer;
    private String poster;
    private String title;
    private ArrayList fetchEpisodes(String listUrl) {
        ArrayList mediaItems = new ArrayList();

        try {
            Request request = new Request.Builder()
                    .url(listUrl)
                    .build();
            Response response = HttpClient.getInstance().newCall(request).execute();
            // A non-success status closes the response and returns an empty list.
            if (!response.isSuccessful()) {
                response.close();
                return mediaItems;
            }
            String body = response.body().string();
            Pattern listPattern = Pattern.compile(StringDecoder.decode("",""), Pattern.DOTALL);
            Matcher listMatcher = listPattern.matcher(body);
            // If the body lacks the pattern, the empty list is returned without error.
            if (listMatcher.find()) {
                String episodesText = listMatcher.group(1);
                JSONObject episodesWrapper = new JSONObject(episodesText);
                JSONArray episodes = episodesWrapper.getJSONArray(StringDecoder.decode("",""));

                for (int i = 0; i < episodes.length(); ++i) {
                    JSONObject episode = episodes.getJSONObject(i);
                    String url = episode.optString(StringDecoder.decode("",""));
                    // The second URL field is read only when the first is empty or equals a
                    // decoded value. Entries whose first field holds anything else are skipped
                    // entirely.
                    if (TextUtils.isEmpty(url) || url.equals(StringDecoder.decode("",""))) {
                        url = episode.optString(StringDecoder.decode("",""));
                        if (!TextUtils.isEmpty(url)) {
                            // When the entry has no resolution, a decoded default string is parsed
                            // instead.
                            String resolution = episode.optString(StringDecoder.decode("",""), StringDecoder.decode("",""));
                            int quality = VideoInfo.parseResolution(resolution);
                            mediaItems.add(MediaItemFactory.create(url, referer, title, quality, 0, poster));
                        }
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return mediaItems;
    }

    public ArrayList parseSources(Context context, String title, String referer, String htmlText) {
        ArrayList mediaItems = new ArrayList();
        this.referer = referer;
        try {
            Document document = Jsoup.parse(htmlText);
            poster = readDocString(context, document, StringDecoder.decode("",""));
            String titleStr = readDocString(context, document, StringDecoder.decode("",""));
            // A non-empty title from the page wins; otherwise the caller's title is kept in the
            // field.
            if (!TextUtils.isEmpty(titleStr)) {
                this.title = titleStr;
            } else {
                this.title = title;
            }

            Iterator iterator = document.getElementsByTag(StringDecoder.decode("","")).iterator();
            Node script;

            while (iterator.hasNext()) {
                script = (Element) iterator.next();
                if (script != null && script.hasAttr(StringDecoder.decode("",""))) {
                    String src = script.attr(StringDecoder.decode("",""));
                    // The condition takes only context and referer, not the element. When it is
                    // true, the first element with the attribute is used. Its result is returned
                    // even when empty, and later elements are never tried.
                    if (CoreService.M(context,referer)) {
                        return fetchEpisodes(src);
                    }

                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            AdLogger.getInstance().logException(context,ex);
        }

        // Reached when no element passed the check, or after a logged exception.
        return mediaItems;
    }
}
