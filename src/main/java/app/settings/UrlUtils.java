/*
 * Helpers for URL strings, plus a dp-to-pixel conversion and a clipboard read. extractHostUrl and
 * extractSiteName both cut at the first slash found from index 8 and parse the rest with
 * java.net.URI. When no host is found, each falls back to the cut text. getDisplayTitle builds on
 * extractSiteName, and isRootUrl checks whether anything but one trailing slash follows the host.
 */
package app.settings;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import util.UrlPatterns;

import com.torsavia.cast.xcast.StringDecoder;

import java.net.URI;
import java.net.URISyntaxException;

public abstract class UrlUtils {

    private static final String schemePrefix = StringDecoder.decode("", "");
    public static int dpToPx(float dp) {
        // Uses the system density, not a Context's, and adds 0.5 before truncating to round. For
        // example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int)((dp * Resources.getSystem().getDisplayMetrics().density) + 0.5F);
    }

    private static final String altPrefix = StringDecoder.decode("", "");



    public static String getClipboardText(Context context) {
        String txt = "";
        try {
            // A failure or an empty clipboard gives an empty string, never null.
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(StringDecoder.decode("", ""));
            if (clipboard != null && clipboard.getText() != null) {
                txt = clipboard.getText().toString();
            }
        } catch (Exception e) {
        }
        return txt;
    }



    public static String extractHostUrl(String fullUrl) {
        // Null, empty, or one decoded sentinel value returns an empty string.
        if (fullUrl == null || fullUrl.isEmpty()||fullUrl.equals(StringDecoder.decode("", ""))) return "";

        boolean hasSchemePrefix = fullUrl.startsWith(schemePrefix);

        // 先清理路径部分
        int slashIndex = fullUrl.indexOf('/', 8);
        String cleanedUrl = (slashIndex != -1) ? fullUrl.substring(0, slashIndex) : fullUrl;

        // 使用 URI 解析器提取 host
        String hostname = null;
        try {
            URI uri = new URI(cleanedUrl);
            hostname = uri.getHost();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // A parse failure or a missing host returns the cut string unchanged.
        if (hostname == null || hostname.isEmpty()) return cleanedUrl;

        // If the input had the decoded scheme prefix, that prefix goes back in front of the bare
        // host. Otherwise a 4-character decoded prefix is stripped from the host.
        if (hasSchemePrefix) {
            return schemePrefix + hostname;
        } else {
            return hostname.startsWith(StringDecoder.decode("", ""))
                    ? hostname.substring(4)
                    : hostname;
        }
    }


    public static String getDisplayTitle(Context context, String targetUrl) {
        if (context == null || TextUtils.isEmpty(targetUrl)) return "";

        // Three site keywords from UrlPatterns are checked in order against the lowercased URL.
        // The first match returns its fixed decoded title.
        if (targetUrl.toLowerCase().contains(UrlPatterns.getFirstSiteKeyword(context))) {
            return StringDecoder.decode("", "");
        }
        if (targetUrl.toLowerCase().contains(UrlPatterns.getSecondSiteKeyword(context))) {
            return StringDecoder.decode("", "");
        }
        if (targetUrl.toLowerCase().contains(UrlPatterns.getThirdSiteKeyword(context))) {
            return StringDecoder.decode("", "");
        }

        String extracted = extractSiteName(targetUrl);
        if (TextUtils.isEmpty(extracted)) {
            return "";
        } else {
            // Otherwise the site name gets an uppercase first letter, so "example" becomes
            // "Example".
            StringBuilder sb = new StringBuilder(extracted.substring(0, 1).toUpperCase());
            if (extracted.length() > 1) {
                sb.append(extracted.substring(1));
            }
            return sb.toString();
        }
    }

    public static String extractSiteName(String fullUrl) {
        if (fullUrl == null || fullUrl.isEmpty()) return "";

        // 去除路径部分
        int len = fullUrl.indexOf('/', 8); // 跳过 "http://" 或 "https://"
        String cleanedUrl = (len == -1) ? fullUrl : fullUrl.substring(0, len);

        // 尝试提取 host
        String hostname = null;
        try {
            URI uri = new URI(cleanedUrl);
            hostname = uri.getHost();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // Without a parsed host, the cut URL itself goes through the prefix and dot steps, scheme
        // included.
        if (hostname == null || hostname.isEmpty()) hostname = cleanedUrl;

        // 移除前缀
        if (hostname.startsWith(StringDecoder.decode("", ""))) {
            hostname = hostname.substring(4);
        } else if (hostname.startsWith(StringDecoder.decode("", ""))) {
            hostname = hostname.substring(2);
        }

        // 提取主域名（取第一个点前的部分）
        int dotIndex = hostname.indexOf('.');
        // No dot, or a dot at index 0, leaves the host whole. Otherwise "example.com" becomes
        // "example".
        if (dotIndex != -1 && dotIndex != 0) {
            hostname = hostname.substring(0, dotIndex);
        }

        return hostname;
    }


    public static boolean isRootUrl(String urlStr) {
        if (TextUtils.isEmpty(urlStr)) return false;

        // 去除末尾后缀
        if (urlStr.endsWith(StringDecoder.decode("", ""))) {
            // A 5-character decoded suffix is trimmed before parsing.
            urlStr = urlStr.substring(0, urlStr.length() - 5);
        }

        String hostname = "";
        try {
            URI uri = new URI(urlStr);
            hostname = uri.getHost();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // A null or empty host, including after a parse failure, is not a root URL.
        if (TextUtils.isEmpty(hostname)) return false;

        int hostIndex = urlStr.indexOf(hostname);
        if (hostIndex < 0) return false;

        int slashIndex = urlStr.indexOf('/', hostIndex);
        return slashIndex == -1 || slashIndex == urlStr.length() - 1;
    }

}
