/*
 * Decides with substring, prefix and one regex tests whether a media URL counts as an ad, and
 * keeps a fixed list of two default media URLs.
 */
package app.browser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

public abstract class AdUrlFilter {
    private static final ArrayList<String> defaultUrls;

    /**
     * Returns the shared list itself, so a caller's changes are seen by every later caller.
     */
    public static final ArrayList<String> getDefaultUrls() {
        return defaultUrls;
    }

    static {
        defaultUrls = new ArrayList<>(Arrays.asList("https://h4ahsm.cfeucdn.com/video_short.mp4", "https://gen.jut.su/templates/school/images/achiv/achievement_sound_silent2.mp3"));
    }

    public static final boolean isAdUrl(String url) {
        Pattern compile = Pattern.compile("https://.*\\.bing\\.com/vs/ec.*");
        if (compile.matcher(url).find()) {
            return true;
        }
        if (url.contains("youtube.com/s/search/audio")) {
            return true;
        }
        return (url.contains("johren.net") || url.startsWith("https://cn.bing.com/vs/ec") || url.startsWith("https://streamtape.com/") || url.contains(".sacdnssedge.com/") || url.contains(".saawsedge.com/") || url.contains(".afcdn.net/") || url.contains(".adtng.com/") || url.contains(".aucdn.net/") || url.contains("acdn.tsyndicate.com/") || url.contains(".vcmdiawe.com/") || url.contains(".doppiocdn.net/") || url.contains("lh5.googleusercontent.com") || url.contains("play-lh.googleusercontent.com") || url.contains("vk.com/mp3/call")) ? true : false;
    }
}
