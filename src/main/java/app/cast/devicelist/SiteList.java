package app.cast.devicelist;

import com.torsavia.cast.xcast.SiteIcons;

import java.util.ArrayList;

public abstract class SiteList {

    public static class SiteEntry {
        public String url;
        public String name;
        public int iconRes;

        /**
         * The host argument becomes the display name, and pointer is the icon resource.
         */
        public SiteEntry(String url, String host, int pointer) {
            this.url = url;
            this.name = host;
            this.iconRes = pointer;
        }
    }



    /**
     * Builds a new list on every call, in the order shown, so callers may change it freely.
     */
    public static ArrayList getDefaultSites() {
        ArrayList<SiteEntry> data = new ArrayList<>();
        data.add(new SiteEntry("https://m.youtube.com", "Youtube", SiteIcons.youtube));
        data.add(new SiteEntry("https://vimeo.com", "Vimeo", SiteIcons.vimeo));
        data.add(new SiteEntry("https://www.buzzvideos.com", "Buzzvideo", SiteIcons.buzzvideo));
        data.add(new SiteEntry("https://www.google.com", "Google", SiteIcons.google));
        data.add(new SiteEntry("https://soundcloud.com", "SoundCloud", SiteIcons.soundcloud));
        data.add(new SiteEntry("https://www.yahoo.com", "Yahoo", SiteIcons.yahoo));
        data.add(new SiteEntry("https://www.imdb.com", "IMDB", SiteIcons.imdb));
        data.add(new SiteEntry("https://www.twitch.tv/", "Twitch", SiteIcons.twitch));
        data.add(new SiteEntry("https://www.fox.com", "Fox", SiteIcons.fox));
        data.add(new SiteEntry("https://livestream.com/watch", "Livestream", SiteIcons.livestream));
        data.add(new SiteEntry("http://www.espn.com/", "ESPN", SiteIcons.espn));
        data.add(new SiteEntry("https://gaming.youtube.com", "YTB Game", SiteIcons.youtubeGaming));

        return data;
    }
}
