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

    public void addItem(MediaItem item) {
        if (item != null) items.add(item);
    }
}
