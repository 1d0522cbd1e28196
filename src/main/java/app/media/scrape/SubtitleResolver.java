package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import app.media.VideoInfo;
import app.media.util.FallbackUrlResolver;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;

/**
 * Resolves a page's HTML into {@link VideoInfo} items
 */
public class SubtitleResolver extends BaseParser {

    public ArrayList readVideoString(Context context, String text, String title, String content) {
        ArrayList list = new ArrayList();
        try {
            Y9.f_2 document = V9.a_2.a(content);

            String source = readDocString(context, document, StringDecoder.decode("", ""));
            if (TextUtils.isEmpty(source)) {
                source = document.z1();
            }

            if (!TextUtils.isEmpty(source)) {
                text = source;
            }

            String referer = readDocString(context, document, StringDecoder.decode("", ""));

            if (TextUtils.isEmpty(referer)) {
                Y9.r_2 element = document.F0(StringDecoder.decode("", "")).B();
                if (element != null && element.u(StringDecoder.decode("", ""))) {
                    referer = element.e(StringDecoder.decode("", ""));
                }
            }

            String videoUrl;
            if (TextUtils.isEmpty(referer) || !referer.toLowerCase().startsWith(StringDecoder.decode("", ""))) {
                videoUrl = FallbackUrlResolver.resolve(context, document, StringDecoder.decode("", ""));
            } else {
                videoUrl = referer;
            }

            String language = readDocString(context, document, StringDecoder.decode("", ""));
            int index = lookupLimit(context, language);
            list = collectSources(title, content, text, index, videoUrl);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
