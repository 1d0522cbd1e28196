/*
 * Keeps browsing history in a SQLite table with one row per unique URL, read back newest first.
 * All instances share one helper, created lazily under a class lock from the application context.
 * insert and update write rows, the delete methods remove them, load and loadEntries read through
 * one query method, and each write given notify=true posts a HistoryUpdateEvent after the change.
 */
package history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import event.HistoryUpdateEvent;

/**
 * Browsing history in SQLite (one row per URL, newest visit first). Writes that pass notify=true
 * post a HistoryUpdateEvent so the browser home reloads its rows.
 */
public class HistoryStore {
    private static final String DB_NAME = "web_history.db";
    private static final String TABLE = "history";

    /**
     * Static, so every HistoryStore shares one helper and thus one open database.
     */
    private static Helper helper;
    private final Context context;

    public HistoryStore(Context context) {
        // The static helper is built from this context, so the application context is preferred
        // over an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // url is UNIQUE, which is why insert tries an update by URL first; the entry's visible
            // flag has no column and reads back as its default true.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT UNIQUE,"
                    + " title TEXT, timestamp INTEGER, shown INTEGER DEFAULT 1, pinned INTEGER DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private SQLiteDatabase db() {
        // Locks on the class because the helper is static and shared by all instances.
        synchronized (HistoryStore.class) {
            if (helper == null) {
                helper = new Helper(context);
            }
            return helper.getWritableDatabase();
        }
    }

    private static void notifyChanged(boolean notify) {
        if (notify) {
            EventBus.getDefault().post(new HistoryUpdateEvent());
        }
    }

    /** Records a visit: a known URL moves to the top with the new title and is shown again. */
    public void insert(HistoryEntry entry, boolean notify) {
        if (entry == null || TextUtils.isEmpty(entry.getUrl())) return;
        long now = System.currentTimeMillis();
        entry.setTimestamp(now);
        entry.setShown(true);
        ContentValues values = new ContentValues();
        values.put("title", entry.getTitle());
        values.put("timestamp", now);
        values.put("shown", 1);
        SQLiteDatabase db = db();
        // An existing row keeps its id and pinned flag; only title, timestamp and shown change,
        // e.g. revisiting a pinned URL leaves it pinned and moves it to the top, and the entry's
        // id is not set.
        int rows = db.update(TABLE, values, "url = ?", new String[]{entry.getUrl()});
        if (rows == 0) {
            values.put("url", entry.getUrl());
            values.put("pinned", entry.isPinned() ? 1 : 0);
            // SQLiteDatabase.insert returns -1 on failure, which then becomes the entry's id.
            entry.setId(db.insert(TABLE, null, values));
        }
        notifyChanged(notify);
    }

    /** Writes back the shown and pinned flags of the given entries. */
    public void update(List list, boolean notify) {
        if (list == null) return;
        SQLiteDatabase db = db();
        for (Object o : list) {
            HistoryEntry entry = (HistoryEntry) o;
            ContentValues values = new ContentValues();
            values.put("shown", entry.isDisplayable() ? 1 : 0);
            values.put("pinned", entry.isPinned() ? 1 : 0);
            // Rows are matched by URL, not id; a URL with no row changes nothing.
            db.update(TABLE, values, "url = ?", new String[]{String.valueOf(entry.getUrl())});
        }
        notifyChanged(notify);
    }

    public void deleteEntry(HistoryEntry entry, boolean notify) {
        if (entry == null) return;
        db().delete(TABLE, "url = ?", new String[]{String.valueOf(entry.getUrl())});
        notifyChanged(notify);
    }

    public void deleteEntries(List list, boolean notify) {
        if (list == null) return;
        for (Object o : list) {
            // Each delete passes false, so a batch posts at most one event, after the loop.
            deleteEntry((HistoryEntry) o, false);
        }
        notifyChanged(notify);
    }

    /** The newest limit entries still shown on the browser home. */
    public ArrayList load(int limit) {
        return query("shown = 1", limit);
    }

    /** The newest limit entries, for the history screen. */
    public ArrayList loadEntries(int limit) {
        return query(null, limit);
    }

    /** Deletes every entry; true when the table is empty afterwards. */
    public boolean clearAll() {
        // Posts no HistoryUpdateEvent; false only when the delete threw.
        try {
            db().delete(TABLE, null, null);
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    private ArrayList query(String selection, int limit) {
        ArrayList list = new ArrayList();
        Cursor c = db().query(TABLE, new String[]{"_id", "url", "title", "timestamp", "shown", "pinned"},
                selection, null, null, null, "timestamp DESC", String.valueOf(limit));
        try {
            while (c.moveToNext()) {
                HistoryEntry entry = new HistoryEntry();
                // Column indexes follow the projection order above.
                entry.setId(c.getLong(0));
                entry.setUrl(c.getString(1));
                entry.setTitle(c.getString(2));
                entry.setTimestamp(c.getLong(3));
                entry.setShown(c.getInt(4) != 0);
                entry.setPinned(c.getInt(5) != 0);
                list.add(entry);
            }
        } finally {
            // The cursor is closed in finally, even when reading a row throws.
            c.close();
        }
        return list;
    }
}
