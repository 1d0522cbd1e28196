package app.media.config;

/**
 * Request headers the site's API calls carry (ResultParser): User-Agent, Referer and Cookie values.
 * Empty ones are not sent.
 */
public class AppConfig {
    public static String userAgent = "";
    public static String referer = "";
    public static String cookie = "";
}
