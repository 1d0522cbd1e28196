package app.search;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.cast.callback.MediaListCallback;
import app.cast.list.BaseListAdapter;
import app.concurrent.AppExecutors;
import app.media.MediaItem;

/**
 * Searches one kind of local media for SearchActivity. Each search loads the device's list off
 * the main thread, keeps the items whose text contains the query (case-insensitive) and hands
 * them to the listener on the main thread. A newer search makes the results of older ones
 * be dropped.
 */
public abstract class SearchEngine {

    public interface ResultListener {
        void onStarted();

        /** The matching items, an ArrayList of app.media.MediaItem. */
        void onResults(List list);

        void onSelected(Object item);
    }

    private volatile int generation;

    /** String shown as hint in the query field. */
    public abstract int getHintResId();

    /** Adapter that shows this engine's results. */
    public abstract BaseListAdapter createAdapter(Context context);

    /** Loads every item of this engine's kind; may block. */
    protected abstract void loadItems(MediaListCallback callback);

    /** Texts of an item the query is looked for in. */
    protected abstract String[] searchableTexts(MediaItem item);

    /** An empty query gives an empty result. */
    public void search(String query, ResultListener listener) {
        final int current = ++generation;
        final String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        listener.onStarted();
        if (needle.isEmpty()) {
            listener.onResults(new ArrayList());
            return;
        }
        AppExecutors.getInstance().executeIo(() -> loadItems(list -> {
            ArrayList results = filter(list, needle);
            AppExecutors.getInstance().runOnMain(() -> {
                if (current == generation) {
                    listener.onResults(results);
                }
            });
        }));
    }

    ArrayList filter(List list, String needle) {
        ArrayList results = new ArrayList();
        if (list == null) {
            return results;
        }
        for (Object o : list) {
            if (!(o instanceof MediaItem)) {
                continue;
            }
            for (String text : searchableTexts((MediaItem) o)) {
                if (text != null && text.toLowerCase(Locale.ROOT).contains(needle)) {
                    results.add(o);
                    break;
                }
            }
        }
        return results;
    }
}
