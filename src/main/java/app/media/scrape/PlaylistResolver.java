package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import app.media.PlaylistBuilder;
import app.media.VideoInfo;
import app.media.util.AlternateLinks;
import app.media.util.MediaItemFactory;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlaylistResolver extends BaseParser {

    public ArrayList readVideoString(Context context, String text, String title, String content) {
        ArrayList list = new ArrayList();

        try {
            Y9.f_2 document = V9.a_2.a(content);

            String source = readDocString(context, document, StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty(source)) {
                text = source;
            }

            String referrer = readDocString(context, document, StringDecoder.decode("", ""));
            if (TextUtils.isEmpty(referrer)) {
                Iterator iterator = document.E0(StringDecoder.decode("", "")).iterator();

                while (iterator.hasNext()) {
                    Y9.r_2 element = (Y9.m_2) iterator.next();
                    if (element.u(StringDecoder.decode("", ""))) {
                        String value = element.e(StringDecoder.decode("", ""));
                        if (!TextUtils.isEmpty(value) &&
                            (value.contains(StringDecoder.decode("", "")) ||
                             value.contains(StringDecoder.decode("", "")))) {
                            referrer = value;
                            break;
                        }
                    }
                }
            }

            Pattern pattern = Pattern.compile(StringDecoder.decode("", ""));
            Matcher matcher = pattern.matcher(content);

            if (matcher.find()) {
                String playlistUrl = matcher.group(1);

                if (!TextUtils.isEmpty(playlistUrl)) {
                    ArrayList playlists = AlternateLinks.collect(context, 720, playlistUrl, list);

                    if (playlists != null) {
                        for (int i = 0; i < playlists.size(); i++) {
                            PlaylistBuilder builder = (PlaylistBuilder) playlists.get(i);
                            if (builder.getSegmentCount() > 0) {
                                VideoInfo videoInfo = MediaItemFactory.create(builder.getJson(), title, text, builder.getIndex(), 0, referrer);
                                list.add(videoInfo);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
}
