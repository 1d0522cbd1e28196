package app.media;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups local media by the folder that holds each file. Folders come in the order their first
 * file has in the list, and each keeps its files in list order.
 */
public final class MediaGroups {

    private MediaGroups() {
    }

    /** Null for a null list; items that are not MediaItems or have no path are left out. */
    public static ArrayList<Folder> group(List items) {
        if (items == null) {
            return null;
        }
        Map<String, Folder> byPath = new LinkedHashMap<>();
        for (Object o : items) {
            if (!(o instanceof MediaItem) || ((MediaItem) o).getPath() == null) {
                continue;
            }
            MediaItem item = (MediaItem) o;
            File parent = new File(item.getPath()).getParentFile();
            String path = parent == null ? "/" : parent.getPath();
            Folder folder = byPath.get(path);
            if (folder == null) {
                folder = new Folder(parent == null ? "/" : parent.getName(), path);
                byPath.put(path, folder);
            }
            folder.addItem(item);
        }
        return new ArrayList<>(byPath.values());
    }
}
