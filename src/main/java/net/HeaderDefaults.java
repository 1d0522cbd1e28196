package net;

import java.util.Locale;
import java.util.Map;

/** Fills in request headers a page request left out, before the headers are reused for fetches. */
public final class HeaderDefaults {
    private HeaderDefaults() {
    }

    /** The default for the header, or null when there is none. */
    public static String defaultValue(String name) {
        if (name == null) {
            return null;
        }
        if (name.equalsIgnoreCase("Accept-language")) {
            Locale locale = Locale.getDefault();
            String tag = locale.toLanguageTag();
            return "en".equals(locale.getLanguage()) ? tag : tag + ",en;q=0.8";
        }
        return null;
    }

    /** Adds the default for name unless the map already holds that header (any letter case). */
    public static void putDefault(String name, Map headers) {
        if (headers == null || name == null) {
            return;
        }
        for (Object key : headers.keySet()) {
            if (key instanceof String && ((String) key).equalsIgnoreCase(name)) {
                return;
            }
        }
        String value = defaultValue(name);
        if (value == null) {
            return;
        }
        try {
            headers.put(name, value);
        } catch (UnsupportedOperationException ignored) {
            // a read-only map keeps the request's own headers
        }
    }
}
