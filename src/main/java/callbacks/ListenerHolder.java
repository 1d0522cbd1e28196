package callbacks;

/**
 * Where a page scraper reports a page it found no stream in (PageStreamParser2): the page URL, a
 * code, a title and a message. Nothing sets errorListener yet, so the report goes nowhere.
 */
public class ListenerHolder {
    public interface ErrorListener {
        void onError(String pageUrl, int code, String title, String message);
    }

    public static ErrorListener errorListener;
}
