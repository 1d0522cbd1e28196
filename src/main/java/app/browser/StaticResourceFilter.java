/*
 * Returns true when the URL contains any of several fixed image, script, style, markup or XML
 * fragments, or one of two ad host names. Matching is by plain substring anywhere, so "/a.json"
 * counts through ".js".
 */
package app.browser;

public abstract class StaticResourceFilter {
    public static final boolean isStaticResource(String url) {
        return url.contains(".jpg") || url.contains(".jpeg") || url.contains(".ico") || url.contains(".html") || url.contains(".svg") || url.contains(".js") || url.contains(".png") || url.contains(".gif") || url.contains("/css?") || url.contains(".css") || url.contains(".xml") || url.contains("adskeeper.") || url.contains("doubleclick.net");
    }
}
