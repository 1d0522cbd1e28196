package dom;

/**
 * A parsed HTML node: wraps a jsoup element and reads its attributes.
 */
public class HtmlNode {
    protected final org.jsoup.nodes.Element element;

    public HtmlNode(org.jsoup.nodes.Element element) {
        this.element = element;
    }

    /** The wrapped jsoup element. */
    public org.jsoup.nodes.Element unwrap() {
        return element;
    }

    public String attr(String key) {
        return element.attr(key);
    }

    public boolean hasAttr(String key) {
        return element.hasAttr(key);
    }
}
