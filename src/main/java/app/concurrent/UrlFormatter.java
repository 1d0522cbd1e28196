package app.concurrent;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Turns what the user typed in the browser's URL bar into an address to load. Text with a scheme
 * stays as it is, a bare host ("example.com/x", "www.x.org") stays or gets "http://" (one starting
 * with "www" is left for the caller); anything else is a search, answered with searchText.
 */
public final class UrlFormatter {
    /** Appended by WebPageFragment to the typed text to form searchText. */
    public static String searchFormat = "";

    private static final Pattern SCHEME = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*:.*", Pattern.DOTALL);

    private UrlFormatter() {
    }

    public static String fixUrl(String input, Boolean allowSearch, String searchText) {
        String text = input == null ? "" : input.trim();
        if (SCHEME.matcher(text).matches() && (text.contains("://") || text.startsWith("about:")
                || text.startsWith("javascript:") || text.startsWith("data:"))) {
            return text;
        }
        if (!TextUtils.isEmpty(text) && !text.contains(" ") && Patterns.WEB_URL.matcher(text).matches()) {
            return text.startsWith("www") ? text : "http://" + text;
        }
        return Boolean.TRUE.equals(allowSearch) ? searchText : text;
    }
}
