/*
 * Supplies the fixed list of starter sites, each with an address, a display name and a drawable
 * resource id.
 */
package app.cast.devicelist;

import com.torsavia.cast.xcast.DrawableIds;

import java.util.ArrayList;

public abstract class SiteList {

    public static class SiteEntry {
        public String url;
        public String name;
        public int iconRes;

        /**
         * The host argument is stored as the display name and pointer as the icon resource id.
         */
        public SiteEntry(String url, String host, int pointer) {
            this.url = url;
            this.name = host;
            this.iconRes = pointer;
        }
    }



    /**
     * Builds a new list on each call, with twelve entries in a fixed order. Callers may change the
     * returned list without affecting later calls. One address uses plain http rather than https.
     */
    public static ArrayList getDefaultSites() {
        ArrayList<SiteEntry> data = new ArrayList<>();
        data.add(new SiteEntry("https://m.youtube.com", "Youtube", DrawableIds.youtube));
        data.add(new SiteEntry("https://vimeo.com", "Vimeo", DrawableIds.vimeo));
        data.add(new SiteEntry("https://www.buzzvideos.com", "Buzzvideo", DrawableIds.buzzvideo));
        data.add(new SiteEntry("https://www.google.com", "Google", DrawableIds.google));
        data.add(new SiteEntry("https://soundcloud.com", "SoundCloud", DrawableIds.soundcloud));
        data.add(new SiteEntry("https://www.yahoo.com", "Yahoo", DrawableIds.yahoo));
        data.add(new SiteEntry("https://www.imdb.com", "IMDB", DrawableIds.imdb));
        data.add(new SiteEntry("https://www.twitch.tv/", "Twitch", DrawableIds.twitch));
        data.add(new SiteEntry("https://www.fox.com", "Fox", DrawableIds.fox));
        data.add(new SiteEntry("https://livestream.com/watch", "Livestream", DrawableIds.livestream));
        data.add(new SiteEntry("http://www.espn.com/", "ESPN", DrawableIds.espn));
        data.add(new SiteEntry("https://gaming.youtube.com", "YTB Game", DrawableIds.youtubeGaming));

        return data;
    }
}
