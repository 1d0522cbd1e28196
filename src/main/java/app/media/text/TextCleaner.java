package app.media.text;

import org.jsoup.parser.Parser;

/**
 * Turns text scraped from a page or script back into plain text: HTML entities (&amp;amp;),
 * escaped slashes (\/) and \\uXXXX escapes are decoded.
 */
public class TextCleaner {

    public static String clean(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        String s = text.replace("\\/", "/");
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length() && s.charAt(i + 1) == 'u' && isHex(s, i + 2, i + 6)) {
                out.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                i += 5;
            } else {
                out.append(c);
            }
        }
        return Parser.unescapeEntities(out.toString(), false);
    }

    /**
     * Checks s[from, to) and is false when the range runs past the end, which keeps the substring
     * call in bounds.
     */
    private static boolean isHex(String s, int from, int to) {
        if (to > s.length()) {
            return false;
        }
        for (int i = from; i < to; i++) {
            if (Character.digit(s.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
