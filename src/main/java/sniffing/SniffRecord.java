/*
 * Identifies a sniffed request by page URL and resource URL; headers and title are carried along
 * but ignored by equals, hashCode and key.
 */
package sniffing;

import java.util.Map;
import java.util.Objects;

/** One request seen on a page: the page URL and resource URL identify it. */
public final class SniffRecord {
    public final String pageUrl;
    public final String url;
    public final Map headers;
    public final String title;

    public SniffRecord(String pageUrl, String url, Map headers, String title) {
        this.pageUrl = pageUrl;
        this.url = url;
        this.headers = headers;
        this.title = title;
    }

    String key() {
        // The newline keeps pairs apart: page "a" with "bc" and page "ab" with "c" give different
        // keys; null parts become "null".
        return pageUrl + "\n" + url;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SniffRecord)) {
            return false;
        }
        SniffRecord other = (SniffRecord) o;
        return Objects.equals(pageUrl, other.pageUrl) && Objects.equals(url, other.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pageUrl, url);
    }
}
