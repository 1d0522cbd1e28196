package app.media;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A folder of local media: its name, its path and the media found in it.
 */
public class Folder implements Serializable {
    private String name;
    private String path;
    private ArrayList items = new ArrayList();

    public Folder() {
    }

    public Folder(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    /** The title shown for the folder: its name. */
    public String getTitle() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The media in this folder (the live list). */
    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items == null ? new ArrayList() : items;
    }

    /** The same live list as getItems, typed. */
    public ArrayList<MediaItem> getFiles() {
        return items;
    }

    /** Removes the first item with this file path. */
    public void removeFile(String path) {
        for (int i = 0; i < items.size(); i++) {
            if (path != null && path.equals(((MediaItem) items.get(i)).getPath())) {
                items.remove(i);
                return;
            }
        }
    }

    public void addItem(MediaItem item) {
        if (item != null) items.add(item);
    }
}
