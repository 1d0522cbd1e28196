/*
 * Extracts streams from an HTML page. parseHtml settles a title, a cover and a duration, then
 * makes one item per matching source element. Only when that finds nothing does it read a JSON
 * object embedded in the page, letting addJsonSource add an item for each of five keys that holds
 * a URL. Exceptions are logged through AdLogger, and the items collected so far are returned.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.MediaItemFactory;
import app.media.VideoInfo;
import adlog.AdLogger;

public class HtmlPageParser extends BaseParser {

    /**
     * html 文档格式
     */
    public ArrayList parseHtml(Context context, String defaultTitle, String pageUrl, String html) {
        ArrayList output = new ArrayList();
        try {
            String src;
            String title;
            String cover;
            int duration = 0;
            org.jsoup.nodes.Document doc = org.jsoup.Jsoup.parse(html);
            // The title falls back from the pattern's first group to the document title, and then
            // to defaultTitle.
            Matcher titleMatcher = Pattern.compile(StringDecoder.decode("", "")).matcher(html);
            // 设置标题
            title = titleMatcher.find() ? titleMatcher.group(1) : "";
            if (TextUtils.isEmpty(title)) {
                title = doc.title();
            }
            if (TextUtils.isEmpty(title)) {
                title = defaultTitle;
            }

            // The regex over the raw HTML is tried only when the document lookup returns nothing.
            cover = readDocString(context, doc, StringDecoder.decode("", ""));
            if (TextUtils.isEmpty(cover)) {
                Matcher m = Pattern.compile(StringDecoder.decode("", "")).matcher(html);
                if (m.find()) {
                    cover = m.group(1);
                }
            }
            // 获取视频播放时长，需要从现有html中解析

            Matcher durationMatcher = Pattern.compile(StringDecoder.decode("", "")).matcher(html);
            if (durationMatcher.find()) {
                try {
                    // After three decoded substrings are removed, the text is split and read as
                    // minutes and seconds. Parts "3" and "25" give 3 * 60 + 25 = 205, stored as
                    // 205000 milliseconds. A parse failure or a missing part leaves duration at 0.
                    String[] parts = durationMatcher.group(1).replace(StringDecoder.decode("", ""), "").replace(StringDecoder.decode("", ""), "").replace(StringDecoder.decode("", ""), "").split(StringDecoder.decode("", ""));
                    duration = Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
                    duration *= 1000;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            Iterator iterator = doc.select(StringDecoder.decode("", "")).iterator();
            while (iterator.hasNext()) {
                org.jsoup.nodes.Node node = (org.jsoup.nodes.Element) iterator.next();
                if (node == null) {
                    continue;
                }

                src = node.attr(StringDecoder.decode("", ""));
                String resolution = node.attr(StringDecoder.decode("", ""));
                // A source without a resolution attribute defaults to 480. The height is worked
                // out before the empty-src check below, which then skips the element.
                int height = TextUtils.isEmpty(resolution) ? 480 : VideoInfo.parseResolution(resolution);
                if (TextUtils.isEmpty(src)) {
                    continue;
                }
                VideoInfo info = MediaItemFactory.create(src, pageUrl, title, height, duration, cover);
                output.add(info);
            }
            if (output.isEmpty()) {
                Matcher jsonMatcher = Pattern.compile(StringDecoder.decode("", ""), Pattern.DOTALL).matcher(html);
                if (jsonMatcher.find()) {
                    String jsonText = jsonMatcher.group(1);
                    // A decoded suffix is appended to the captured fragment before it is parsed as
                    // an object. Only the first match is used.
                    org.json.JSONObject json = new org.json.JSONObject(jsonText + StringDecoder.decode("", ""));
                    // Keys are tried in this order, which fixes the order of the items. Missing or
                    // empty keys add nothing.
                    addJsonSource(json, StringDecoder.decode("", ""), output, pageUrl, title, duration, cover);
                    addJsonSource(json, StringDecoder.decode("", ""), output, pageUrl, title, duration, cover);
                    addJsonSource(json, StringDecoder.decode("", ""), output, pageUrl, title, duration, cover);
                    addJsonSource(json, StringDecoder.decode("", ""), output, pageUrl, title, duration, cover);
                    addJsonSource(json, StringDecoder.decode("", ""), output, pageUrl, title, duration, cover);
                }
            }
        } catch (Exception ex) {
            // Items added before the failure are kept in the returned list.
            ex.printStackTrace();
            AdLogger.getInstance().logException(context, ex);
        }
        return output;
    }

    /**
     * 根据key 生成 VideoInfo ， 加入到 pOut
     *
     * @param duration 持续时间
     */
    private void addJsonSource(org.json.JSONObject obj, String key, ArrayList pOut, String referer
            , String title, int duration, String cover) {
        // The resolution comes from a sibling key formed by appending a decoded suffix to key.
        // When that key is absent, optString yields an empty string for VideoInfo.parseResolution.
        if (obj.has(key)) {
            String json = obj.optString(key);
            if (!TextUtils.isEmpty(json)) {
                String t = obj.optString(key + StringDecoder.decode("", ""));
                int res = VideoInfo.parseResolution(t);
                VideoInfo info = MediaItemFactory.create(json, referer, title, res, duration, cover);
                pOut.add(info);
            }
        }
    }


}
