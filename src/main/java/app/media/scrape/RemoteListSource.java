package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import V9.a_2;
import Y9.f_2;
import app.media.VideoInfo;
import e9.B_2;
import e9.z_2;
import extract.MediaItemFactory;
import network.HttpClient;

public class RemoteListSource extends BaseParser {
    @Override
    public ArrayList parseSources(Context context, String title, String referer, String htmlText) {
        ArrayList mediaItems = new ArrayList();
        try {
            f_2 document = a_2.a(htmlText);
            String posterUrl = readDocString(context, document, StringDecoder.decode("",""));
            int seekMs = 0;
            String seekStr = readDocString(context, document, StringDecoder.decode("",""));
            if (!TextUtils.isEmpty(seekStr)) {
                try {
                    seekMs = Integer.parseInt(seekStr) * 1000;
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

            String listUrl = readDocString(context, document, StringDecoder.decode("",""));
            listUrl = listUrl.substring(listUrl.lastIndexOf('/'));
            listUrl = referer.substring(0, referer.lastIndexOf('/')) + listUrl;

            listUrl = listUrl.replace(StringDecoder.decode("",""), StringDecoder.decode("",""));

            z_2 request = new z_2.a_2()
                    .p(listUrl)
                    .b();
            B_2 response = HttpClient.getInstance().x(request).execute();
            if (!response.p0()) {
                return mediaItems;
            }

            String json = response.a().m();
            JSONObject root = new JSONObject(json);
            JSONArray files = root.getJSONArray(StringDecoder.decode("",""));
            int i = 0;

            JSONObject item;
            for (int total = files.length(); i < total; ++i) {
                item = files.getJSONObject(i);
                String kind = item.optString(StringDecoder.decode("",""));
                if (!TextUtils.equals(StringDecoder.decode("",""), kind)) {
                    continue;
                }
                String mediaUrl = item.optString(StringDecoder.decode("",""));
                String label = item.optString(StringDecoder.decode("",""));
                int quality = VideoInfo.parseResolution(label);
                mediaItems.add(MediaItemFactory.create(mediaUrl, referer, title, quality, seekMs, posterUrl));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return mediaItems;
    }
}
