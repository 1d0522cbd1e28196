/*
 * A single lazily created instance keeps the playlists in memory and mirrors the whole list to a
 * serialized ArrayList in the app's files directory. Mutators, save and reload are synchronized on
 * that instance, so list changes and file I/O do not interleave. The constructor calls reload, so
 * the first getInstance call reads the file; getAll and getPlaylists hand out copies, never the
 * live list.
 */
package app.media;

import android.content.Context;
import android.text.TextUtils;

import app.cast.devicelist.PlaylistItem;

import com.torsavia.cast.xcast.XCastContextWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The user's saved playlists, kept in a file in the app's private storage. Each change is written
 * at once; reload/refresh read the file again and drop entries whose media files are gone.
 */
public class PlayListManager {
    private static final String FILE_NAME = "playlists.dat";
    private static PlayListManager instance;

    private final ArrayList<PlaylistItem> playlists = new ArrayList<>();

    private PlayListManager() {
        reload();
    }

    public static synchronized PlayListManager getInstance() {
        if (instance == null) {
            instance = new PlayListManager();
        }
        return instance;
    }

    /**
     * Null when no application context exists yet; save then does nothing and reload leaves the
     * list empty.
     */
    private static File file() {
        Context context = XCastContextWrapper.getAppContext();
        return context == null ? null : new File(context.getFilesDir(), FILE_NAME);
    }

    public synchronized ArrayList<PlaylistItem> getAll() {
        // A new list each call, so callers may change it freely; the PlaylistItem objects inside
        // are shared.
        return new ArrayList<>(playlists);
    }

    public ArrayList<PlaylistItem> getPlaylists() {
        return getAll();
    }

    public synchronized void add(PlaylistItem item) {
        if (item == null) return;
        playlists.add(item);
        save();
    }

    public void addPlaylist(PlaylistItem item) {
        add(item);
    }

    /** Replaces the stored playlist with the same id (after a rename, reorder or play). */
    public synchronized void update(PlaylistItem item) {
        if (item == null) return;
        for (int i = 0; i < playlists.size(); i++) {
            // TextUtils.equals makes two null ids match; only the first playlist with the id is
            // replaced.
            if (TextUtils.equals(playlists.get(i).getId(), item.getId())) {
                playlists.set(i, item);
                save();
                return;
            }
        }
        // No id matched: the item is appended, and add saves.
        add(item);
    }

    public synchronized void delete(PlaylistItem item) {
        if (item == null) return;
        Iterator<PlaylistItem> it = playlists.iterator();
        while (it.hasNext()) {
            // Removes every entry with the id, not just the first; the file is rewritten even when
            // none matched.
            if (TextUtils.equals(it.next().getId(), item.getId())) {
                it.remove();
            }
        }
        save();
    }

    public synchronized void save() {
        File f = file();
        if (f == null) return;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
            out.writeObject(new ArrayList<>(playlists));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Reads the stored playlists again; local media whose file is gone are dropped. */
    public synchronized void reload() {
        // Cleared first, so a missing or unreadable file leaves no playlists in memory.
        playlists.clear();
        File f = file();
        if (f == null || !f.exists()) return;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            Object o = in.readObject();
            if (o instanceof List) {
                for (Object p : (List) o) {
                    if (p instanceof PlaylistItem) {
                        PlaylistItem playlist = (PlaylistItem) p;
                        Iterator it = playlist.getMediaList().iterator();
                        while (it.hasNext()) {
                            Object m = it.next();
                            // isLocal ensures a non-null path not starting with http, so only
                            // files on the phone are checked; the trimmed list reaches the file
                            // only at the next save.
                            if (m instanceof MediaItem && ((MediaItem) m).isLocal()
                                    && !new File(((MediaItem) m).getPath()).exists()) {
                                it.remove();
                            }
                        }
                        playlists.add(playlist);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Keep the unreadable file aside so the next save does not overwrite it.
            f.renameTo(new File(f.getParentFile(), FILE_NAME + ".bak"));
        }
    }

    public void refresh() {
        reload();
    }
}
