/*
 * Finds a JSON blob in the page text with a decoded DOTALL regex and walks a fixed chain of nested
 * objects down to a media object and a data object. It reads an optional title override and an
 * optional subtitle string, then builds one media item per entry of a sources array. Each item
 * gets its own quality and start offset. A missing required key ends parsing and keeps any items
 * already built.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import util.MediaItemFactory;

public class RegexJsonSource extends BaseParser {
    @Override
    public ArrayList parseSources(Context context, String title, String referer, String htmlText) {
        ArrayList mediaItems = new ArrayList();

        try {
            Pattern pattern = Pattern.compile(StringDecoder.decode("",""), Pattern.DOTALL);
            Matcher matcher = pattern.matcher(htmlText);

            // With no match there is nothing to parse, so an empty list is returned.
            if (!matcher.find()) {
                return mediaItems;
            }

            String jsonData = matcher.group(1);
            JSONObject shieldJson = new JSONObject(jsonData);
            JSONObject mediaJson = shieldJson.getJSONObject(StringDecoder.decode("","")).getJSONObject(StringDecoder.decode("",""));
            String poster = mediaJson.optString(StringDecoder.decode("",""));
            if (!TextUtils.isEmpty(poster)) {
                title = poster;
            }

            JSONObject data = mediaJson.getJSONObject(StringDecoder.decode("",""))
                    .getJSONObject(StringDecoder.decode("",""));
            String subtitle = "";

            // The subtitle lookup has its own try, so a missing subtitle leaves it empty and
            // parsing goes on.
            try {
                subtitle = data.getJSONObject(StringDecoder.decode("","")).getJSONObject(StringDecoder.decode("",""))
                        .getString(StringDecoder.decode("",""));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            JSONArray sources = data.getJSONObject(StringDecoder.decode("","")).getJSONArray(StringDecoder.decode("",""));

            for (int i = 0; i < sources.length(); ++i) {
                JSONObject source = sources.getJSONObject(i);
                int quality = 240;
                int seekMs = 0;
                // Quality and seek share one try, and optDouble with a default never throws. The
                // seek is therefore lost only when the quality lookup fails first, which leaves
                // quality at 240 and seek at 0.
                try {
                    quality = source.getJSONObject(StringDecoder.decode("","")).getInt(StringDecoder.decode("",""));
                    // Here the multiplication happens before the cast, so 1.5 seconds becomes
                    // 1500.
                    seekMs = (int)(source.optDouble(StringDecoder.decode("",""), 0) * 1000.0D);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // The URL read is outside the inner try. A source without a URL throws and ends
                // the loop, and earlier items are kept.
                mediaItems.add(MediaItemFactory.create(source.getString(StringDecoder.decode("","")), referer, title, quality, seekMs, subtitle));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return mediaItems;
    }
}
