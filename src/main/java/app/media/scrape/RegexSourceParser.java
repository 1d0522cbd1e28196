/*
 * Builds video entries from a page by two routes. First, a decoded DOTALL regex captures a block
 * of sources, which is cleaned of a decoded pattern and split into entries. When that yields
 * nothing, a title and a minutes-and-seconds duration are taken from the HTML by regex. Elements
 * chosen by a decoded selector then each give a URL and a variant that picks 360 or 720. Errors
 * outside the two duration steps are not caught in this method.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import dom.HtmlDocument;
import dom.HtmlElement;
import app.media.VideoInfo;
import html.DocumentParser;
import util.MediaItemFactory;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexSourceParser extends BaseParser {
    @Override
    public ArrayList<VideoInfo> parseSources(Context context, String pageTitle, String referer, String html) {
        ArrayList<VideoInfo> results = new ArrayList<>();
        HtmlDocument document = DocumentParser.parse(html);
        String docTitle = readDocString(context, document, StringDecoder.decode("", ""));
        if (!TextUtils.isEmpty(docTitle)) {
            pageTitle = docTitle;
        }
        String subtitle = readDocString(context, document, StringDecoder.decode("", ""));
        int timeout = 0;
        try {
            String strDuration = readDocString(context, document, StringDecoder.decode("", ""));
            // A missing or non-numeric value throws here and leaves timeout at 0.
            timeout = Integer.parseInt(strDuration) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Pattern patternSources = Pattern.compile(StringDecoder.decode("", ""), 32);
        Matcher matcherSources = patternSources.matcher(html);
        if (matcherSources.find()) {
            String sourcesGroup = matcherSources.group(1);
            String[] sourcesGroup2 = sourcesGroup.replaceAll(StringDecoder.decode("", ""), "").split(StringDecoder.decode("", ""));
            for (int i = 0; i < sourcesGroup2.length; i++) {
                String sourceEntry = sourcesGroup2[i];
                // Each entry reads as a resolution, a colon and a quoted URL.
                int resolution = VideoInfo.parseResolution(sourceEntry.substring(0, sourceEntry.indexOf(58)));
                // Skips the colon and the following quote, then drops the final character. For
                // 720:'v.mp4' the resolution text is 720 and the URL is v.mp4. An entry without a
                // colon makes indexOf return -1, and substring throws.
                String url = sourceEntry.substring(sourceEntry.indexOf(58) + 2, sourceEntry.length() - 1);
                if (!TextUtils.isEmpty(url) && url.startsWith(StringDecoder.decode("", ""))) {
                    VideoInfo videoInfo = MediaItemFactory.create(url, referer, pageTitle, resolution, timeout, subtitle);
                    results.add(videoInfo);
                }
            }
        }
        // This fallback also runs when every entry above failed the prefix check.
        if (results.isEmpty()) {
            Pattern patternTitle = Pattern.compile(StringDecoder.decode("", ""));
            Matcher matcherTitle = patternTitle.matcher(html);
            if (matcherTitle.find()) {
                // With no match, docTitle keeps the readDocString value from above, so
                // document.title() is used only when both of these are empty.
                docTitle = matcherTitle.group(1);
            }
            if (TextUtils.isEmpty(docTitle)) {
                docTitle = document.title();
            }
            if (!TextUtils.isEmpty(docTitle)) {
                pageTitle = docTitle;
            }
            Pattern patternTimeout = Pattern.compile(StringDecoder.decode("", ""));
            Matcher matcherTimeout2 = patternTimeout.matcher(html);
            if (matcherTimeout2.find()) {
                try {
                    String group = matcherTimeout2.group(1);
                    String replace = group.replace(StringDecoder.decode("", ""), "");
                    // After the decoded string is removed, the group is split into two numbers.
                    // Parts "3" and "25" give (3 * 60 + 25) * 1000 = 205000 ms. Fewer than two
                    // parts throws, and the earlier timeout is kept.
                    String[] split = replace.split(StringDecoder.decode("", ""));
                    // Minutes and seconds to milliseconds.
                    timeout = ((Integer.parseInt(split[0]) * 60) + Integer.parseInt(split[1])) * 1000;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            for (HtmlElement element : document.select(StringDecoder.decode("", ""))) {
                if (element != null) {
                    String url2 = element.attr(StringDecoder.decode("", ""));
                    String variant = element.attr(StringDecoder.decode("", ""));
                    // A variant equal to a decoded value means 360, and anything else, including
                    // an empty variant, means 720.
                    int resolution2 = (!TextUtils.isEmpty(variant) && variant.equals(StringDecoder.decode("", ""))) ? 360 : 720;
                    if (!TextUtils.isEmpty(url2)) {
                        VideoInfo videoInfo2 = MediaItemFactory.create(url2, referer, pageTitle, resolution2, timeout, subtitle);
                        results.add(videoInfo2);
                    }
                }
            }
        }
        return results;
    }
}
