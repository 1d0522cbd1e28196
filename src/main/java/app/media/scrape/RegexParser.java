/*
 * Pulls video links out of raw HTML with five regexes. They capture, in order, a thumbnail, a
 * title, a 360 link, a 250 link, and a link that AlternateLinks expands into extra entries when HD
 * is allowed. Each captured group has two characters trimmed from each end before use. A pattern
 * with no match skips only its own item.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import com.torsavia.cast.xcast.StringDecoder;

import adlog.AdLogger;
import app.media.PlaylistBuilder;
import util.AlternateLinks;
import util.MediaItemFactory;
import util.UserAgentProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexParser extends BaseParser {

    public ArrayList parseLinks(Context context, String title, String referer, String html) {
        ArrayList arrayList = new ArrayList();
        try {
            String thumbnail = "";
            Matcher matcher = Pattern.compile(StringDecoder.decode("", "")).matcher(html);
            if (matcher.find()) {
                thumbnail = matcher.group(1);
                if (!TextUtils.isEmpty(thumbnail))
                    thumbnail = thumbnail.substring(2, thumbnail.length() - 2);
            }

            Matcher matcher2 = Pattern.compile(StringDecoder.decode("", "")).matcher(html);
            String titleGroup;
            String videoTitle;
            // The title parameter is used when the title pattern does not match or captures an
            // empty group.
            if (matcher2.find() && !TextUtils.isEmpty(titleGroup = matcher2.group(1)))
                videoTitle = titleGroup.substring(2, titleGroup.length() - 2);
            else
                videoTitle = title;

            // Only the first match of each pattern is used, so at most one 360 item and one 250
            // item are created.
            Matcher matcher3 = Pattern.compile(StringDecoder.decode("", "")).matcher(html);
            if (matcher3.find()) {
                String group = matcher3.group(1);
                if (!TextUtils.isEmpty(group))
                    arrayList.add(MediaItemFactory.createWithQuality(group.substring(2, group.length() - 2), referer, videoTitle, 360, 0, thumbnail));
            }

            Matcher matcher4 = Pattern.compile(StringDecoder.decode("", "")).matcher(html);
            if (matcher4.find()) {
                String group2 = matcher4.group(1);
                if (!TextUtils.isEmpty(group2))
                    arrayList.add(MediaItemFactory.createWithQuality(group2.substring(2, group2.length() - 2), referer, videoTitle, 250, 0, thumbnail));
            }

            Matcher matcher5 = Pattern.compile(StringDecoder.decode("", "")).matcher(html);
            // The HD check runs after find, so the pattern is matched even when HD is not allowed.
            if (matcher5.find() && UserAgentProvider.isHdAllowed(context)) {
                String group3 = matcher5.group(1);
                if (!TextUtils.isEmpty(group3)) {
                    // Receives the list that already holds any 360 and 250 items. A null result
                    // adds nothing.
                    ArrayList alternates = AlternateLinks.resolve(context, 720, group3.substring(2, group3.length() - 2), arrayList);
                    if (alternates != null) {
                        Iterator it = alternates.iterator();
                        while (it.hasNext()) {
                            PlaylistBuilder playlistBuilder = (PlaylistBuilder) it.next();
                            // Builders with no segments are skipped. For each added item, the
                            // builder's JSON takes the URL position and its index takes the
                            // quality position.
                            if (playlistBuilder.getSegmentCount() > 0)
                                arrayList.add(MediaItemFactory.createWithQuality(playlistBuilder.getJson(), referer, videoTitle, playlistBuilder.getIndex(), 0, thumbnail));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception stops the remaining steps, but items added before it are still
            // returned.
            e.printStackTrace();
            AdLogger.getInstance().logException(context, e);
        }
        return arrayList;
    }
}
