/*
 * Builds at most one video entry from a page's HTML. The parsed document's title replaces the
 * passed title when it is non-empty, and a subtitle string is read from the document. Two decoded
 * regular expressions then run over the raw HTML: the first looks for a duration in seconds and
 * the second for the source URL. Any exception in the outer block is printed and reported to
 * AdLogger, and the list is returned as it stands.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import dom.HtmlDocument;
import adlog.AdLogger;
import app.media.VideoInfo;
import html.DocumentParser;
import util.MediaItemFactory;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DirectLinkSourceParser extends BaseParser {
    @Override
    public ArrayList<VideoInfo> parseSources(Context context, String pageTitle, String referer, String html) {
        ArrayList<VideoInfo> results = new ArrayList<>();
        try {
            HtmlDocument document = DocumentParser.parse(html);
            String docTitle = document.title();
            if (!TextUtils.isEmpty(docTitle)) {
                pageTitle = docTitle;
            }
            String subtitle = readDocString(context, document, StringDecoder.decode("", ""));
            int duration = 0;
            Pattern pattern = Pattern.compile(StringDecoder.decode("", ""));
            Matcher matcher = pattern.matcher(html);
            if (matcher.find()) {
                String durationGroup = matcher.group(1);
                if (!TextUtils.isEmpty(durationGroup)) {
                    try {
                        // The captured group is in seconds, so "95" becomes 95000 ms. A
                        // non-numeric capture leaves duration at 0 and does not abandon the parse.
                        duration = Integer.parseInt(durationGroup) * 1000;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            Pattern pattern2 = Pattern.compile(StringDecoder.decode("", ""));
            Matcher matcher2 = pattern2.matcher(html);
            if (matcher2.find()) {
                String source = matcher2.group(1);
                if (!TextUtils.isEmpty(source)) {
                    // Resolution is fixed at 480 for this source, and the entry is added only when
                    // the URL group is non-empty.
                    VideoInfo videoInfo = MediaItemFactory.create(source, referer, pageTitle, 480, duration, subtitle);
                    results.add(videoInfo);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            AdLogger.getInstance().logException(context, e2);
        }
        return results;
    }
}
