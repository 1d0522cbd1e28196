package app.concurrent;

import com.torsavia.cast.xcast.XCastContextWrapper;

import history.HistoryEntry;
import history.HistoryStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Suggestions for the browser's search box: titles and addresses of pages in the browsing history
 * that contain the typed words, most recent first, at most eight. Runs on the filter's worker
 * thread.
 */
public class SearchSuggestFetcher {
    private static final int MAX = 8;

    public List fetchSuggestions(String query) {
        ArrayList result = new ArrayList();
        String needle = query.trim().toLowerCase(Locale.ROOT);
        if (needle.isEmpty()) {
            return result;
        }
        for (Object o : new HistoryStore(XCastContextWrapper.getAppContext()).loadEntries(200)) {
            HistoryEntry entry = (HistoryEntry) o;
            String text = entry.getTitle() != null && entry.getTitle().toLowerCase(Locale.ROOT).contains(needle)
                    ? entry.getTitle() : entry.getUrl();
            if (text != null && text.toLowerCase(Locale.ROOT).contains(needle) && !result.contains(text)) {
                result.add(text);
                if (result.size() == MAX) {
                    break;
                }
            }
        }
        return result;
    }
}
