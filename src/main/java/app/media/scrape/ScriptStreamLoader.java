package app.media.scrape;

import android.content.Context;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.media.PlaylistBuilder;
import app.media.VideoInfo;
import net.HttpClient;
import util.AlternateLinks;
import util.MediaItemFactory;
import util.UrlPatterns;
import util.UserAgentProvider;

public class ScriptStreamLoader {

    private String directLink;
    private String pageLink;

    private void runRequest(Context context, String url, String referer, ArrayList videoList, String defaultCaption) {
        try {
            String ua = UserAgentProvider.userAgent(context);
            e9.z_2 queryRequest = new e9.z_2.a_2().p(url).a(StringDecoder.decode("", ""), ua).a(StringDecoder.decode("", ""), referer).b();
            e9.B_2 queryResponse = HttpClient.getInstance().x(queryRequest).execute();
            String realLink = queryResponse.u0().i().toString();
            if (queryResponse.p0()) {
                String jsonStr = queryResponse.a().m();
                Matcher matcher = Pattern.compile(StringDecoder.decode("", "")).matcher(jsonStr);
                if (matcher.find()) {
                    ArrayList jsonList = AlternateLinks.fetchLinksWithReferer(context, 720, matcher.group(1), new ArrayList(), realLink, ua, true);
                    if (jsonList != null) {
                        Iterator it = jsonList.iterator();
                        while (it.hasNext()) {
                            PlaylistBuilder json = (PlaylistBuilder) it.next();
                            if (json.getSegmentCount() > 0) {
                                VideoInfo videoInfo = MediaItemFactory.create(json.getJson(), directLink, pageLink, json.getIndex(), 0, defaultCaption);
                                videoInfo.setCustomTitle(realLink);
                                videoInfo.setCaption(ua);
                                videoList.add(videoInfo);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList extractStreams(Context context, String pageLink2, String directLink2, String doc) {
        this.directLink = directLink2;
        this.pageLink = pageLink2;
        ArrayList videoList = new ArrayList();
        String defaultCaption = "";
        Y9.m_2 element = V9.a_2.a(doc);
        try {
            Y9.r_2 meta = element.C0(StringDecoder.decode("", ""));
            if (meta != null && meta.u(StringDecoder.decode("", ""))) {
                String content = meta.e(StringDecoder.decode("", ""));
                int outIndex = content.indexOf(StringDecoder.decode("", ""));
                defaultCaption = content.substring(outIndex, content.indexOf(41, outIndex));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        aa.e_2 scripts = element.E0(StringDecoder.decode("", ""));
        if (scripts != null && scripts.size() > 0) {
            String scriptStr = ((Y9.m_2) scripts.get(0)).e(StringDecoder.decode("", ""));
            StringBuilder reversed = new StringBuilder(scriptStr);
            reversed.reverse();
            runRequest(context, UrlPatterns.baseUrl(context) + StringDecoder.decode("", "") + reversed, UrlPatterns.baseUrl(context) + StringDecoder.decode("", "") + scriptStr, videoList, defaultCaption);
        }
        return videoList;
    }
}
