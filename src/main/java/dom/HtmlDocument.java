/*
 * Wraps a parsed jsoup Document so the element queries run from the page root, and keeps the
 * Document for its title and direct access.
 */
package dom;

import org.jsoup.nodes.Document;

/**
 * A parsed HTML page.
 */
public class HtmlDocument extends HtmlElement {
    private final Document document;

    public HtmlDocument(Document document) {
        super(document);
        this.document = document;
    }

    /** The jsoup document. */
    public Document document() {
        return document;
    }

    public String title() {
        return document.title();
    }
}
