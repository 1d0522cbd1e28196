/*
 * Gathers the text, a video URL and a limit index from a page, then hands building the list to
 * collectSources; findSources simply forwards to readVideoString. The text comes from
 * readDocString, or from the document title when that is empty. The video URL is the referer from
 * readDocString or from the first element of a decoded tag, but only if it starts with a decoded
 * prefix. Otherwise FallbackUrlResolver.resolve supplies it.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import app.media.VideoInfo;
import util.FallbackUrlResolver;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;

/**
 * Resolves a page's HTML into {@link VideoInfo} items
 */
public class SubtitleResolver extends BaseParser {

    @Override
    public ArrayList findSources(Context context, String text, String title, String content) {
        return readVideoString(context, text, title, content);
    }

    public ArrayList readVideoString(Context context, String text, String title, String content) {
        ArrayList list = new ArrayList();
        try {
            org.jsoup.nodes.Document document = org.jsoup.Jsoup.parse(content);

            String source = readDocString(context, document, StringDecoder.decode("", ""));
            if (TextUtils.isEmpty(source)) {
                source = document.title();
            }

            if (!TextUtils.isEmpty(source)) {
                text = source;
            }

            String referer = readDocString(context, document, StringDecoder.decode("", ""));

            if (TextUtils.isEmpty(referer)) {
                org.jsoup.nodes.Node element = document.getElementsByTag(StringDecoder.decode("", "")).first();
                if (element != null && element.hasAttr(StringDecoder.decode("", ""))) {
                    referer = element.attr(StringDecoder.decode("", ""));
                }
            }

            String videoUrl;
            // toLowerCase makes the prefix check case-insensitive, and an empty referer also goes
            // to the fallback.
            if (TextUtils.isEmpty(referer) || !referer.toLowerCase().startsWith(StringDecoder.decode("", ""))) {
                videoUrl = FallbackUrlResolver.resolve(context, document, StringDecoder.decode("", ""));
            } else {
                videoUrl = referer;
            }

            String language = readDocString(context, document, StringDecoder.decode("", ""));
            // lookupLimit turns the language string read from the document into the index passed
            // to collectSources.
            int index = lookupLimit(context, language);
            // list is replaced by collectSources' result; if anything above throws, the empty list
            // created at the start is returned.
            list = collectSources(title, content, text, index, videoUrl);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
