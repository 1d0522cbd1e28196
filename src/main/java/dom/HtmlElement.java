package dom;

import org.jsoup.nodes.Attribute;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTML element that can be searched below it.
 */
public class HtmlElement extends Element {

    public HtmlElement(org.jsoup.nodes.Element element) {
        super(element);
    }

    /** Elements matching a CSS query. */
    public HtmlElements select(String cssQuery) {
        return new HtmlElements(element.select(cssQuery));
    }

    public HtmlElements getElementsByTag(String tag) {
        return new HtmlElements(element.getElementsByTag(tag));
    }

    public HtmlElements getElementsByAttributeValue(String key, String value) {
        return new HtmlElements(element.getElementsByAttributeValue(key, value));
    }

    /** Elements matching a CSS query (same as select). */
    public HtmlElements selectAll(String cssQuery) {
        return select(cssQuery);
    }

    /** Elements whose attribute key has the value (same as getElementsByAttributeValue). */
    public HtmlElements selectByAttribute(String key, String value) {
        return getElementsByAttributeValue(key, value);
    }

    /** Elements with the given tag. */
    public HtmlElements selectElements(String tag) {
        return getElementsByTag(tag);
    }

    /** Elements with the given tag. */
    public HtmlElements findElements(String tag) {
        return getElementsByTag(tag);
    }

    /** All attributes of this element, by name, in document order. */
    public Map<String, String> attributeMap() {
        Map<String, String> map = new LinkedHashMap<>();
        for (Attribute a : element.attributes()) {
            map.put(a.getKey(), a.getValue());
        }
        return map;
    }
}
