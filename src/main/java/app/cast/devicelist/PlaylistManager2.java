package app.cast.devicelist;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.cast.playback.MediaItem;

import com.torsavia.cast.xcast.XCastContextWrapper;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The cast queue: the media played one after another on the TV, and which of them plays now.
 * "Next" and "previous" wrap around the ends.
 */
public class PlaylistManager2 {
    private static final PlaylistManager2 INSTANCE = new PlaylistManager2();
    private static final String PREFS = "cast_queue";

    private final ArrayList<MediaItem> playlist = new ArrayList<>();
    private final Random random = new Random();
    private int currentIndex = -1;

    private PlaylistManager2() {
    }

    public static PlaylistManager2 getInstance() {
        return INSTANCE;
    }

    public synchronized void add(MediaItem item) {
        if (item != null) playlist.add(item);
    }

    public synchronized void add(List items) {
        addAll(items);
    }

    public synchronized void addAll(List items) {
        if (items == null) return;
        for (Object o : items) {
            if (o instanceof MediaItem) playlist.add((MediaItem) o);
        }
    }

    public synchronized void clear() {
        playlist.clear();
        currentIndex = -1;
    }

    /** Replaces the queue with these items. */
    public synchronized void setQueue(List items) {
        clear();
        addAll(items);
    }

    /** Starts a new queue of these items, from the first. */
    public synchronized void play(List items) {
        setQueue(items);
        currentIndex = playlist.isEmpty() ? -1 : 0;
    }

    /** Ends the queue: nothing is current any more. */
    public synchronized void stop() {
        currentIndex = -1;
    }

    /** The live queue (ReorderCallback reorders it in place). */
    public synchronized ArrayList<MediaItem> getPlaylist() {
        return playlist;
    }

    public synchronized ArrayList<MediaItem> getItemsCopy() {
        return new ArrayList<>(playlist);
    }

    public synchronized MediaItem getItem(int index) {
        return index >= 0 && index < playlist.size() ? playlist.get(index) : null;
    }

    public synchronized boolean isEmpty() {
        return playlist.isEmpty();
    }

    /** True when the queue holds at most one item. */
    public synchronized boolean isSingle() {
        return playlist.size() <= 1;
    }

    public synchronized int getCurrentIndex() {
        return currentIndex;
    }

    public synchronized MediaItem getCurrentItem() {
        return getItem(currentIndex);
    }

    /** Moves to the item after the current one (the first after the last) and returns it. */
    public synchronized MediaItem getNextItem() {
        if (playlist.isEmpty()) return null;
        currentIndex = currentIndex + 1 >= playlist.size() || currentIndex < 0 ? 0 : currentIndex + 1;
        return playlist.get(currentIndex);
    }

    public MediaItem next() {
        return getNextItem();
    }

    /** Moves to the item before the current one (the last before the first) and returns it. */
    public synchronized MediaItem previous() {
        if (playlist.isEmpty()) return null;
        currentIndex = currentIndex <= 0 ? playlist.size() - 1 : currentIndex - 1;
        return playlist.get(currentIndex);
    }

    /** Moves to a random item and returns it. */
    public synchronized MediaItem getRandomItem() {
        if (playlist.isEmpty()) return null;
        currentIndex = random.nextInt(playlist.size());
        return playlist.get(currentIndex);
    }

    public MediaItem randomItem() {
        return getRandomItem();
    }

    /** Makes the item with this path current (what is now cast), if it is queued. */
    public synchronized void markRecent(String path) {
        setCurrent(path);
    }

    public synchronized void setCurrent(String path) {
        int index = indexOfPath(path);
        if (index >= 0) currentIndex = index;
    }

    public synchronized void setCurrentItem(MediaItem item) {
        if (item == null) return;
        int index = playlist.indexOf(item);
        if (index < 0) index = indexOfPath(item.getPath());
        if (index >= 0) currentIndex = index;
    }

    /** Removes the first item with this path, keeping the current item current. */
    public synchronized void removeByPath(String path) {
        int index = indexOfPath(path);
        if (index < 0) return;
        playlist.remove(index);
        if (index < currentIndex) {
            currentIndex--;
        } else if (index == currentIndex && currentIndex >= playlist.size()) {
            currentIndex = playlist.isEmpty() ? -1 : 0;
        }
    }

    private int indexOfPath(String path) {
        if (path == null) return -1;
        for (int i = 0; i < playlist.size(); i++) {
            if (TextUtils.equals(playlist.get(i).getPath(), path)) return i;
        }
        return -1;
    }

    /** Stores the order of the queue (the paths) after the user reordered it. */
    public synchronized void save() {
        Context context = XCastContextWrapper.getAppContext();
        if (context == null) return;
        JSONArray paths = new JSONArray();
        for (MediaItem item : playlist) {
            paths.put(item.getPath());
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString("paths", paths.toString()).putInt("current", currentIndex).apply();
    }
}
