package app.cast.devicelist;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos being shown on the TV (local app.media items), with the one now shown and the title
 * of the set.
 */
public class PlaylistManager {
    private static final PlaylistManager INSTANCE = new PlaylistManager();

    private final ArrayList items = new ArrayList();
    private int currentIndex;
    private String title;

    private PlaylistManager() {
    }

    public static PlaylistManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addAll(List list) {
        if (list != null) items.addAll(list);
    }

    public synchronized void add(app.media.MediaItem item) {
        if (item != null) items.add(item);
    }

    public synchronized void clear() {
        items.clear();
        currentIndex = 0;
        title = null;
    }

    public synchronized int size() {
        return items.size();
    }

    public int getCount() {
        return size();
    }

    public int getItemCount() {
        return size();
    }

    /** The item at this index, or null outside the list. */
    public synchronized app.media.MediaItem get(int index) {
        return index >= 0 && index < items.size() ? (app.media.MediaItem) items.get(index) : null;
    }

    public app.media.MediaItem getItem(int index) {
        return get(index);
    }

    public synchronized ArrayList getItems() {
        return items;
    }

    public synchronized int getCurrentIndex() {
        return currentIndex;
    }

    /** Makes this item the current one, if it is in the list. */
    public synchronized void setCurrentItem(app.cast.playback.MediaItem item) {
        int index = items.indexOf(item);
        if (index >= 0) currentIndex = index;
    }

    public void setCurrent(app.cast.playback.MediaItem item) {
        setCurrentItem(item);
    }

    /** Makes the item with this path (or URL) the current one, if it is in the list. */
    public synchronized void setCurrent(String path) {
        if (path == null) return;
        for (int i = 0; i < items.size(); i++) {
            app.media.MediaItem item = (app.media.MediaItem) items.get(i);
            if (path.equals(item.getPath()) || path.equals(item.getUrl())) {
                currentIndex = i;
                return;
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
