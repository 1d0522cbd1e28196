/*
 * Collects video sources from a page and from one linked page fetched with the referer's cookies.
 * parseRedirectSources reads the subtitle, the title and a duration into fields. It then passes
 * the first element URL accepted by CoreService.D0 or E0 to fetchCookieSources, and falls back to
 * collectSources on the original HTML. fetchCookieSources reads URLs from selected elements.
 * Failing that, it parses a JSON object out of the HTML and resolves five keys in parallel,
 * following each URL's redirects by hand. The background tasks read the fields, and each call
 * overwrites them.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import dom.HtmlDocument;
import dom.HtmlElement;
import http.HttpRequest;
import http.HttpResponse;
import adlog.AdLogger;
import app.media.VideoInfo;
import network.HttpClient;
import html.DocumentParser;
import util.BackgroundExecutor;
import util.MediaItemFactory;

import com.torsavia.cast.xcast.StringDecoder;
import com.liulishuo.filedownloader.services.CoreService;

import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class RedirectSourceParser extends BaseParser {
    private String referer;
    private String title;
    /**
     * Read by every entry created in this class, and set from the document in
     * parseRedirectSources.
     */
    private String subtitle = "";
    /**
     * Passed to MediaItemFactory.create where the other parsers pass a duration. It is set from a
     * document value in seconds times 1000.
     */
    private int timeoutMs = 0;

    /**
     * Queues a task that resolves the URL under key and keeps it only if it starts with a decoded
     * prefix. The resolution is read from key plus a decoded suffix. The list is locked for the
     * add because the tasks run concurrently. countDown sits in finally, so the latch still
     * reaches zero when a key is missing or a task throws.
     */
    private void addSourceAsync(final JSONObject jsonObject, final String key, final ArrayList<VideoInfo> videoInfos, final CountDownLatch cdl) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (jsonObject.has(key)) {
                        String sourceUrl = resolveRedirects(jsonObject.optString(key));
                        if (!TextUtils.isEmpty(sourceUrl) && sourceUrl.startsWith(StringDecoder.decode("", ""))) {
                            int resolution = VideoInfo.parseResolution(jsonObject.optString(key + StringDecoder.decode("", "")));
                            VideoInfo videoInfo = MediaItemFactory.create(sourceUrl, referer, title, resolution, timeoutMs, subtitle);
                            synchronized (videoInfos) {
                                videoInfos.add(videoInfo);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cdl.countDown();
                }
            }
        });
    }

    /**
     * An empty input returns an empty string without any request.
     */
    private String resolveRedirects(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            // Follows at most five redirects by hand.
            for (int i = 0; i < 5; i++) {
                try {
                    URL urlObj = new URL(url.replace(" ", StringDecoder.decode("", "")));
                    HttpsURLConnection conn = (HttpsURLConnection) urlObj.openConnection();
                    conn.setRequestMethod(StringDecoder.decode("", ""));
                    // Automatic following is turned off so that each hop's status and location
                    // header can be read here.
                    conn.setInstanceFollowRedirects(false);
                    conn.setConnectTimeout(6000);
                    conn.setReadTimeout(6000);
                    // Any status outside 301 to 399 ends the loop, so 200 or 300 returns the
                    // current URL, while 302 continues with the decoded header's value. A failed
                    // attempt is printed, and the same URL is tried again on the next round.
                    int code = conn.getResponseCode();
                    if (code <= 300 || code >= 400) {
                        return url;
                    }
                    url = conn.getHeaderField(StringDecoder.decode("", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return url;
    }

    /**
     * Fetches url with the secondary client. The referer's WebView cookie goes in a decoded
     * header, unless CoreService.E0 accepts the referer, in which case an empty cookie string is
     * sent.
     */
    private ArrayList<VideoInfo> fetchCookieSources(Context context, String url) {
        ArrayList<VideoInfo> videoInfos = new ArrayList<>();
        try {
            String cookie = "";
            if (!CoreService.E0(context, referer)) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookie = cookieManager.getCookie(referer);
            }
            HttpRequest req = new HttpRequest.RequestBuilder().url(url).addHeader(StringDecoder.decode("", ""), cookie).build();
            HttpResponse resp = HttpClient.getSecondary().newCall(req).execute();
            if (resp.isSuccessful()) {
                String html = resp.body().string();
                HtmlDocument document = DocumentParser.parse(html);
                int resolution = 360;
                // index rises for each non-null item, even one with no URL, so resolutions run
                // 360, 720, 1080 in document order. The third item gets 360 * 3 = 1080.
                int index = 1;
                for (HtmlElement item : document.select(StringDecoder.decode("", ""))) {
                    int resolution2;
                    int index2;
                    if (item != null) {
                        String itemUrl = item.attr(StringDecoder.decode("", ""));
                        resolution2 = 360 * index;
                        index2 = index + 1;
                        if (!TextUtils.isEmpty(itemUrl)) {
                            VideoInfo videoInfo = MediaItemFactory.create(itemUrl, referer, title, resolution2, timeoutMs, subtitle);
                            videoInfos.add(videoInfo);
                        }
                    } else {
                        resolution2 = resolution;
                        index2 = index;
                    }
                    index = index2;
                    resolution = resolution2;
                }
                if (videoInfos.isEmpty()) {
                    // Flag 32 is Pattern.DOTALL, so the capture may span several lines.
                    Pattern pattern = Pattern.compile(StringDecoder.decode("", ""), 32);
                    Matcher matcher = pattern.matcher(html);
                    if (matcher.find()) {
                        String part1 = matcher.group(1);
                        // A decoded suffix is appended to the captured text before it is parsed as
                        // a JSONObject. Invalid JSON throws, and the catch returns the empty list.
                        JSONObject parameters = new JSONObject(part1 + StringDecoder.decode("", ""));
                        // The count of five matches the five tasks queued below. await blocks with
                        // no timeout until each task counts down, so the list is complete before
                        // it is returned.
                        CountDownLatch cdl = new CountDownLatch(5);
                        addSourceAsync(parameters, StringDecoder.decode("", ""), videoInfos, cdl);
                        addSourceAsync(parameters, StringDecoder.decode("", ""), videoInfos, cdl);
                        addSourceAsync(parameters, StringDecoder.decode("", ""), videoInfos, cdl);
                        addSourceAsync(parameters, StringDecoder.decode("", ""), videoInfos, cdl);
                        addSourceAsync(parameters, StringDecoder.decode("", ""), videoInfos, cdl);
                        cdl.await();
                    }
                }
            }
            resp.body().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoInfos;
    }

    /**
     * Sets the shared fields, then tries the first accepted element URL through
     * fetchCookieSources. It falls back to collectSources on the given HTML when that gives
     * nothing. Exceptions are printed and reported to AdLogger.
     */
    public ArrayList<VideoInfo> parseRedirectSources(Context context, String pageTitle, String referer, String html) {
        ArrayList<VideoInfo> results = new ArrayList<>();
        this.referer = referer;
        try {
            HtmlDocument document = DocumentParser.parse(html);
            subtitle = readDocString(context, document, StringDecoder.decode("", ""));
            String docTitle = readDocString(context, document, StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty(docTitle)) {
                title = docTitle;
            } else {
                title = pageTitle;
            }
            String strTimeout = readDocString(context, document, StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty(strTimeout)) {
                try {
                    // The value is in seconds, so "300" gives 300000. A bad number leaves
                    // timeoutMs as it was, which is 0 on a fresh instance.
                    timeoutMs = Integer.parseInt(strTimeout) * 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            for (HtmlElement e : document.getElementsByTag(StringDecoder.decode("", ""))) {
                if (e != null && e.hasAttr(StringDecoder.decode("", ""))) {
                    String candidateUrl = e.attr(StringDecoder.decode("", ""));
                    if (CoreService.D0(context, candidateUrl) || CoreService.E0(context, candidateUrl)) {
                        results = fetchCookieSources(context, candidateUrl);
                        // Only the first accepted element is fetched, even if its fetch returns
                        // nothing.
                        break;
                    }
                }
            }
            if (results.isEmpty()) {
                // The fallback passes pageTitle as received, not the title chosen above.
                results = collectSources(referer, html, pageTitle, timeoutMs, subtitle);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            AdLogger.getInstance().logException(context, e2);
        }
        return results;
    }
}
