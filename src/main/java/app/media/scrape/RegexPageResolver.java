/*
 * Resolves a page to VideoInfo items in two stages that fill one shared list. readVideoString
 * takes a title from readDocString and builds a caption from a regex capture prefixed by
 * MediaItemFactory.prefix(url). It then adds a 480 item from a direct-source pattern. Only when
 * that finds nothing does it pass a player-page URL to readPlayerPage. That method downloads the
 * page and looks for a 360 item, a 250 item, and a playlist expanded by AlternateLinks.collect.
 * Both methods print failures instead of throwing.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import app.media.PlaylistBuilder;
import app.media.VideoInfo;
import util.AlternateLinks;
import util.MediaItemFactory;
import network.HttpClient;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexPageResolver extends BaseParser {

    /**
     * content is the address fetched. title, caption and quality are passed unchanged as the
     * second, third and last arguments of each MediaItemFactory.create call.
     */
    private void readPlayerPage(Context text, String title, String content, String caption, String quality, ArrayList list) {
        try {
            okhttp3.Request request = new okhttp3.Request.Builder().url(content).build();
            okhttp3.Response response = HttpClient.shared().newCall(request).execute();
            if (response.isSuccessful()) {
                // The body is read once, and all three patterns run against this same string.
                String body = response.body().string();

                String pattern = StringDecoder.decode("", "");
                Matcher matcher = Pattern.compile(pattern).matcher(body);

                if (matcher.find()) {
                    String rawUrl = matcher.group(1);
                    if (!TextUtils.isEmpty(rawUrl)) {
                        // strip the two surrounding characters on each side of the captured value
                        String cleanUrl = rawUrl.substring(2, rawUrl.length() - 2);
                        VideoInfo video = MediaItemFactory.create(cleanUrl, title, caption, 360, 0, quality);
                        list.add(video);
                    }
                }

                String pattern2 = StringDecoder.decode("", "");
                Matcher matcher2 = Pattern.compile(pattern2).matcher(body);

                if (matcher2.find()) {
                    String rawUrl2 = matcher2.group(1);
                    if (!TextUtils.isEmpty(rawUrl2)) {
                        // Trimmed the same way as the first capture, giving a 250-quality item.
                        String cleanUrl2 = rawUrl2.substring(2, rawUrl2.length() - 2);
                        VideoInfo video2 = MediaItemFactory.create(cleanUrl2, title, caption, 250, 0, quality);
                        list.add(video2);
                    }
                }

                String pattern3 = StringDecoder.decode("", "");
                Matcher matcher3 = Pattern.compile(pattern3).matcher(body);

                if (matcher3.find()) {
                    String rawUrl3 = matcher3.group(1);
                    if (!TextUtils.isEmpty(rawUrl3)) {
                        String cleanUrl3 = rawUrl3.substring(2, rawUrl3.length() - 2);
                        // collect receives the Context parameter named text and the shared list.
                        ArrayList collectedLinks = AlternateLinks.collect(text, 720, cleanUrl3, list);

                        if (collectedLinks != null) {
                            for (int i = 0; i < collectedLinks.size(); i++) {
                                PlaylistBuilder item = (PlaylistBuilder) collectedLinks.get(i);
                                // Variants without segments are skipped, and each kept variant's
                                // index is used as its quality.
                                if (item.getSegmentCount() > 0) {
                                    VideoInfo videoInfo = MediaItemFactory.create(item.getJson(), title, caption, item.getIndex(), 0, quality);
                                    list.add(videoInfo);
                                }
                            }
                        }
                    }
                }
            }
            // Reached for unsuccessful responses too, but skipped when an exception is thrown
            // above.
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList readVideoString(Context context, String title, String url, String html) {
        ArrayList list = new ArrayList();
        try {
            org.jsoup.nodes.Document document = org.jsoup.Jsoup.parse(html);
            // Falls back to the caller's title when the document yields no value.
            String text = readDocString(context, document, StringDecoder.decode("", ""));
            if (TextUtils.isEmpty(text)) {
                text = title;
            }

            String pattern = StringDecoder.decode("", "");
            Matcher matcher = Pattern.compile(pattern).matcher(html);

            String caption;

            if (matcher.find()) {
                caption = matcher.group(1);
                // The caption is the prefix for url followed by the captured value; without a
                // match it stays empty.
                caption = MediaItemFactory.prefix(url) + caption;
            } else {
                caption = "";
            }

            String qualityPattern = StringDecoder.decode("", "");
            Matcher qualityMatcher = Pattern.compile(qualityPattern).matcher(html);

            String subtitleUrl;
            if (qualityMatcher.find()) {
                subtitleUrl = qualityMatcher.group(1);
                if (!TextUtils.isEmpty(subtitleUrl)) {
                    // The matched value becomes a 480 item with url as second argument, text as
                    // third and caption last.
                    VideoInfo quality480 = MediaItemFactory.create(subtitleUrl, url, text, 480, 0, caption);
                    list.add(quality480);
                }
            }

            // fall back to the embedded player page when no direct source was found
            if (list.isEmpty()) {
                String subtitlePattern = StringDecoder.decode("", "");
                Matcher subtitleMatcher = Pattern.compile(subtitlePattern).matcher(html);

                if (subtitleMatcher.find()) {
                    subtitleUrl = subtitleMatcher.group(1);
                    if (!TextUtils.isEmpty(subtitleUrl)) {
                        // The list is filled in place; url, the player URL, text and caption fill
                        // readPlayerPage's title, content, caption and quality parameters in that
                        // order.
                        readPlayerPage(context, url, subtitleUrl, text, caption, list);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
