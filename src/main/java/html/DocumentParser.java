package html;

import org.jsoup.Jsoup;

import dom.HtmlDocument;

/**
 * Parses HTML text with jsoup.
 */
public class DocumentParser {

    public static HtmlDocument parse(String html) {
        return new HtmlDocument(Jsoup.parse(html == null ? "" : html));
    }
}
