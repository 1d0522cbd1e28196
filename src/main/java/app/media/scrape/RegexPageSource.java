package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import com.torsavia.cast.xcast.StringDecoder;
import com.liulishuo.filedownloader.services.CoreService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import V9.a_2;
import Y9.f_2;
import Y9.m_2;
import Y9.r_2;
import app.media.VideoInfo;
import e9.B_2;
import e9.z_2;
import extract.MediaItemFactory;
import network.HttpClient;
import adlog.AdLogger;

public class RegexPageSource extends BaseParser {

    private String referer;
    private String poster;
    private String title;
    private ArrayList fetchEpisodes(String listUrl) {
        ArrayList mediaItems = new ArrayList();

        try {
            z_2 request = new z_2.a_2()
                    .p(listUrl)
                    .b();
            B_2 response = HttpClient.getInstance().x(request).execute();
            if (!response.p0()) {
                return mediaItems;
            }
            String body = response.a().m();
            Pattern listPattern = Pattern.compile(StringDecoder.decode("",""), Pattern.DOTALL);
            Matcher listMatcher = listPattern.matcher(body);
            if (listMatcher.find()) {
                String episodesText = listMatcher.group(1);
                JSONObject episodesWrapper = new JSONObject(episodesText);
                JSONArray episodes = episodesWrapper.getJSONArray(StringDecoder.decode("",""));

                for (int i = 0; i < episodes.length(); ++i) {
                    JSONObject episode = episodes.getJSONObject(i);
                    String url = episode.optString(StringDecoder.decode("",""));
                    if (TextUtils.isEmpty(url) || url.equals(StringDecoder.decode("",""))) {
                        url = episode.optString(StringDecoder.decode("",""));
                        if (!TextUtils.isEmpty(url)) {
                            String resolution = episode.optString(StringDecoder.decode("",""), StringDecoder.decode("",""));
                            int quality = VideoInfo.parseResolution(resolution);
                            mediaItems.add(MediaItemFactory.create(url, referer, title, quality, 0, poster));
                        }
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return mediaItems;
    }

    public ArrayList parseSources(Context context, String title, String referer, String htmlText) {
        ArrayList mediaItems = new ArrayList();
        this.referer = referer;
        try {
            f_2 document = a_2.a(htmlText);
            poster = readDocString(context, document, StringDecoder.decode("",""));
            String titleStr = readDocString(context, document, StringDecoder.decode("",""));
            if (!TextUtils.isEmpty(titleStr)) {
                this.title = titleStr;
            } else {
                this.title = title;
            }

            Iterator iterator = document.F0(StringDecoder.decode("","")).iterator();
            r_2 script;

            while (iterator.hasNext()) {
                script = (m_2) iterator.next();
                if (script != null && script.u(StringDecoder.decode("",""))) {
                    String src = script.e(StringDecoder.decode("",""));
                    if (CoreService.M(context,referer)) {
                        return fetchEpisodes(src);
                    }

                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            AdLogger.getInstance().logException(context,ex);
        }

        return mediaItems;
    }
}
