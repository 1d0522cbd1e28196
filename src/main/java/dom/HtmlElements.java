package dom;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * The elements a query found, in document order.
 */
public class HtmlElements extends AbstractList<HtmlElement> {
    private final List<HtmlElement> items = new ArrayList<>();

    public HtmlElements(Iterable<org.jsoup.nodes.Element> found) {
        for (org.jsoup.nodes.Element e : found) {
            items.add(new HtmlElement(e));
        }
    }

    @Override
    public HtmlElement get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /** The first element, or null when nothing was found. */
    public HtmlElement first() {
        return items.isEmpty() ? null : items.get(0);
    }

    /** The attribute of the first element that has it, or "". */
    public String attr(String key) {
        for (HtmlElement e : items) {
            if (e.hasAttr(key)) {
                return e.attr(key);
            }
        }
        return "";
    }
}
