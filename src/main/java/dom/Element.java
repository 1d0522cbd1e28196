package dom;

/**
 * An HTML element whose text can be read.
 */
public class Element extends HtmlNode {

    public Element(org.jsoup.nodes.Element element) {
        super(element);
    }

    public String text() {
        return element.text();
    }
}
