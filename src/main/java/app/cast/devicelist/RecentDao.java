/*
 * Keeps a history of played media in a local SQLite table and maps its rows to and from
 * RecentItem. Rows are found, updated and deleted by path, and listed newest first by time. Each
 * method gets a database from the shared helper and closes it before returning. With a null
 * Context the helper is never created, and the methods return 0, -1 or null as noted on each. path
 * is not unique, so repeated inserts of one path create several rows.
 */
package app.cast.devicelist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class RecentDao {
    private RecentDbHelper helper;

    public RecentDao(Context context) {
        if (context != null) {
            helper = new RecentDbHelper(context.getApplicationContext());
        }
    }

    /**
     * Returns the number of deleted rows, or 0 when there is no helper or the database is not
     * open.
     */
    public long clearAll() {
        if (helper == null) return 0;
        int row = 0;
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database.isOpen()) {
            row = database.delete("recent_table", null, null);
            database.close();
        }
        return row;
    }

    /**
     * Deletes every row with the item's path. Returns -1 for a null item or a missing helper, 0
     * when the database is not open, and otherwise the deleted count.
     */
    public long removeByPath(RecentItem recentItem) {
        if (recentItem != null && helper != null) {
            int row = 0;
            SQLiteDatabase database = helper.getWritableDatabase();
            if (database.isOpen()) {
                row = database.delete("recent_table", "path=?", new String[]{recentItem.path});
                database.close();
            }
            return row;
        }
        return -1;
    }

    public List getRecentItems(int limit) {
        if (helper == null) return null;
        SQLiteDatabase database = helper.getReadableDatabase();
        if (database.isOpen()) {
            // Unlike BookmarkDao.getBookmarks, the limit is always sent as a LIMIT clause, so a
            // limit of 0 yields an empty list; callers pass the row count they want.
            Cursor cursor = database.query("recent_table", null, null, null, null, null, "time desc", limit + "");
            List recentItems = new ArrayList();
            while (cursor.moveToNext()) {
                RecentItem recentItem = new RecentItem();

                // Fields are read by column name rather than position. The same mapping is
                // repeated in findByPath, so a new column must be added there, here, and in
                // addItem and updateItem.
                long duration = cursor.getLong(cursor.getColumnIndex("duration"));
                long time = cursor.getLong(cursor.getColumnIndex("time"));
                String path = cursor.getString(cursor.getColumnIndex("path"));
                String resolution = cursor.getString(cursor.getColumnIndex("resolution"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String mime = cursor.getString(cursor.getColumnIndex("mime"));
                String thumbnail = cursor.getString(cursor.getColumnIndex("thumbnail"));

                recentItem.duration = duration;
                recentItem.time = time;
                recentItem.path = path;
                recentItem.resolution = resolution;
                recentItem.title = title;
                recentItem.mime = mime;
                recentItem.thumbnail = thumbnail;

                recentItems.add(recentItem);
            }
            cursor.close();
            database.close();
            return recentItems;
        }
        return null;
    }

    /**
     * Returns the new row id, or -1 for a null item, a missing helper, a closed database or a
     * failed insert. insert reports failure as -1, and exceptions are printed. The finally block
     * closes the database after the return value is computed.
     */
    public long addItem(RecentItem recentItem) {
        if (recentItem == null) return -1;
        if (helper == null) return -1;
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database.isOpen()) {

            ContentValues values = new ContentValues();
            values.put("duration", recentItem.duration);
            values.put("path", recentItem.path);
            values.put("time", recentItem.time);
            values.put("title", recentItem.title);

            values.put("resolution", recentItem.resolution);
            values.put("mime", recentItem.mime);
            values.put("thumbnail", recentItem.thumbnail);
            try {
                long id = database.insert("recent_table", null, values);
                return id;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                database.close();
            }
        }
        return -1;
    }

    public RecentItem findByPath(String path) {
        if (helper == null) return null;
        SQLiteDatabase database = helper.getReadableDatabase();
        if (database.isOpen()) {
            // When several rows share a path, the first row the cursor yields is returned, since
            // no order is requested. Returns null when nothing matches or the database cannot be
            // used.
            Cursor cursor = database.query("recent_table", null, "path=?", new String[]{path}, null, null, null);
            if (cursor.moveToNext()) {

                RecentItem recentItem = new RecentItem();

                long duration = cursor.getLong(cursor.getColumnIndex("duration"));
                long time = cursor.getLong(cursor.getColumnIndex("time"));
                String path1 = cursor.getString(cursor.getColumnIndex("path"));
                String resolution = cursor.getString(cursor.getColumnIndex("resolution"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String mime = cursor.getString(cursor.getColumnIndex("mime"));
                String thumbnail = cursor.getString(cursor.getColumnIndex("thumbnail"));

                recentItem.duration = duration;
                recentItem.time = time;
                recentItem.path = path1;
                recentItem.resolution = resolution;
                recentItem.title = title;
                recentItem.mime = mime;
                recentItem.thumbnail = thumbnail;
                cursor.close();
                database.close();
                return recentItem;
            } else {
                cursor.close();
                database.close();
            }
        }
        return null;
    }

    /**
     * Both items must be non-null. Every row with oldItem's path gets all of newItem's columns,
     * including path, so this can move an entry to a new path. The result is the number of rows
     * changed, or 0 when nothing matched or there is no helper.
     */
    public long updateItem(RecentItem oldItem, RecentItem newItem) {
        if (helper == null) return 0;
        int rows = 0;
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database.isOpen()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("duration", newItem.duration);
            contentValues.put("path", newItem.path);
            contentValues.put("time", newItem.time);
            contentValues.put("title", newItem.title);

            contentValues.put("resolution", newItem.resolution);
            contentValues.put("mime", newItem.mime);
            contentValues.put("thumbnail", newItem.thumbnail);

            rows = database.update("recent_table", contentValues, "path=?", new String[]{oldItem.path});
            database.close();
        }
        return rows;
    }

    /**
     * time is the value getRecentItems sorts on, newest first; time and duration are stored in
     * integer columns.
     */
    public static class RecentItem {
        public String path;
        public String title;
        public String mime;
        public long time;
        public long duration;
        public String resolution;
        public String thumbnail;
    }

    private static class RecentDbHelper extends SQLiteOpenHelper {

        public RecentDbHelper(Context context) {
            // Schema version 2. A fresh install runs only onCreate, which already includes
            // thumbnail; a database still at version 1 runs onUpgrade, which adds that column.
            super(context, "recent_db.db", null, 2);
        }

        public void onCreate(SQLiteDatabase database) {
            database.execSQL("create table if not exists recent_table(_id integer primary key autoincrement,path varchar(255),mime varchar(255),title varchar(255),time integer,duration integer,resolution varchar(255),thumbnail text)");
        }

        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            if (newVersion == 2){
                database.execSQL("alter table recent_table add column thumbnail text");
            }
        }

    }
}
