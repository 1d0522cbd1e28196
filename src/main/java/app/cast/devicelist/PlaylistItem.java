package app.cast.devicelist;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

/**
 * A saved playlist: a name and its media, with the path last played from it. PlayListManager keeps
 * and stores them.
 */
public class PlaylistItem implements Serializable {
    private String id;
    private String name;
    private String lastPlayed;
    private final ArrayList mediaList = new ArrayList();

    public PlaylistItem() {
        id = UUID.randomUUID().toString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Path of the item last played from this playlist, or null. */
    public String getLastPlayed() {
        return lastPlayed;
    }

    public void setLastPlayed(String path) {
        this.lastPlayed = path;
    }

    public String getCurrentPath() {
        return lastPlayed;
    }

    public void setCurrentPath(String path) {
        this.lastPlayed = path;
    }

    /** The item whose path is the last played one, or null. */
    public app.cast.playback.MediaItem getLastPlayedItem() {
        if (lastPlayed == null) return null;
        for (Object o : mediaList) {
            app.cast.playback.MediaItem item = (app.cast.playback.MediaItem) o;
            if (TextUtils.equals(item.getPath(), lastPlayed)) return item;
        }
        return null;
    }

    /** The live list of media (callers reorder it in place). */
    public ArrayList getMediaList() {
        return mediaList;
    }

    public ArrayList getItems() {
        return mediaList;
    }

    /** Adds the item unless one with the same path is already in. */
    public void add(app.cast.playback.MediaItem item) {
        if (item != null && !contains(item)) {
            mediaList.add(item);
        }
    }

    public boolean contains(app.cast.playback.MediaItem item) {
        if (item == null) return false;
        for (Object o : mediaList) {
            if (TextUtils.equals(((app.cast.playback.MediaItem) o).getPath(), item.getPath())) return true;
        }
        return false;
    }

    /** Removes the entry with the item's path. */
    public void removeItem(app.cast.playback.MediaItem item) {
        if (item == null) return;
        for (int i = 0; i < mediaList.size(); i++) {
            if (TextUtils.equals(((app.cast.playback.MediaItem) mediaList.get(i)).getPath(), item.getPath())) {
                mediaList.remove(i);
                return;
            }
        }
    }

    public int getItemCount() {
        return mediaList.size();
    }

    public int getMediaCount() {
        return mediaList.size();
    }
}
