/*
 * Keeps one process-wide, observable list of video items in which no two share a URL. Each change
 * through add, replaceAll or clear marks the object changed and notifies observers with the new
 * size as an Integer. setCurrentSource only stores a string and notifies nobody.
 */
package app.cast.devicelist;

import android.text.TextUtils;

import app.browser.VideoItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

public class TabManager extends Observable {
    private Vector<VideoItem> items;
    private static TabManager instance;
    private int selectedIndex;
    private VideoItem selected;
    private String currentSource;
    /**
     * Records the position of the first item equal to selected; when none matches, the old index
     * is kept.
     */
    private void updateSelectedIndex() {
        if (selected != null) {
            synchronized (this) {
                for (VideoItem item : items) {
                    if (selected.equals(item)) {
                        selectedIndex = items.indexOf(item);
                        return;
                    }
                }
            }
        }
    }

    public static TabManager getInstance() {
        synchronized (TabManager.class) {
            if (instance == null) {
                instance = new TabManager();
            }
            return instance;
        }
    }

    private TabManager() {
        items = new Vector<VideoItem>();
    }

    public void add(VideoItem item) {
        // An item with a null URL is never reported as contained, so each such item is added.
        if (contains(item)) {
            return;
        }
        synchronized (this) {
            items.add(item);
        }
        updateSelectedIndex();
        // Observable skips the notification unless setChanged is called first.
        setChanged();
        notifyObservers(size());
    }


    public void replaceAll(Vector<VideoItem> items) {
        // A null or empty vector leaves the list untouched; use clear to empty it. The new
        // contents are not checked for repeated URLs.
        if (items == null || items.isEmpty()) {
            return;
        }
        synchronized (this) {
            this.items.clear();
            this.items.addAll(items);
        }
        updateSelectedIndex();
        setChanged();
        notifyObservers(size());
    }

    public void clear() {
        synchronized (this) {
            items.clear();
        }
        setChanged();
        notifyObservers(size());
    }

    public boolean contains(VideoItem items) {
        if (items == null || items.getUrl() == null) {
            return false;
        }
        boolean contains = false;
        for (int i = 0; i < this.items.size(); i++) {
            if (TextUtils.equals(this.items.get(i).getUrl(), items.getUrl())) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    public List getItems() {
        // A snapshot copy: changing it does not affect the manager, and later additions do not
        // appear in it.
        return new ArrayList(items);
    }


    public VideoItem get(int position) {
        // Throws for an index outside 0 to size() - 1.
        return items.get(position);
    }


    public String getCurrentSource() {
        return currentSource;
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public void setCurrentSource(String currentSource) {
        this.currentSource = currentSource;
    }

    public int size() {
        return items == null ? 0 : items.size();
    }
}
