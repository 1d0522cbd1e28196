/*
 * Stores browser bookmarks in a local SQLite table and reads them back as Bookmark objects. Each
 * public method gets its database from the shared helper. When the DAO was built with a null
 * Context, removeByTime and exists return false, getBookmarks returns null, update returns false
 * and add does nothing. Rows are identified by their time value rather than the autoincrement id,
 * and both removeByTime and update match on time.
 */
package app.cast.devicelist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class BookmarkDao {
    private BookmarkDbHelper helper;

    public BookmarkDao(Context context) {
        if (context != null) {
            helper = new BookmarkDbHelper(context.getApplicationContext());
        }
    }


    /**
     * Every row whose time equals the argument is deleted. True means the database was open, not
     * that a row was found.
     */
    public boolean removeByTime(String time) {
        if (time == null) return false;
        if (helper == null) return false;
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database.isOpen()) {
            database.delete("bookmark_table", "time=?", new String[]{time});
            database.close();
            return true;
        }
        return false;
    }

    public boolean exists(Bookmark info) {
        if (info == null) return false;
        if (helper == null) return false;
        SQLiteDatabase database = helper.getReadableDatabase();
        // A null url or title is sent as an empty string, so such a bookmark matches only rows
        // that store empty strings, never rows holding SQL NULL.
        Cursor cursor = database.query("bookmark_table", null, "url=? and title=?",
                new String[]{info.getUrl() == null ? "" : info.getUrl(), info.getTitle() == null ? "" : info.getTitle()}, null, null, null);
        boolean found = cursor != null && cursor.moveToNext();
        cursor.close();
        return found;
    }

    public ArrayList getAllBookmarks() {
        return getBookmarks(-1);
    }

    /**
     * A positive i becomes the LIMIT: for example, 5 returns the five newest rows. Zero or a
     * negative value, such as the -1 from getAllBookmarks, returns all rows. The result is null
     * when there is no helper or the database is not open, and otherwise a list that may be empty.
     */
    public ArrayList getBookmarks(int i) {
        ArrayList<Bookmark> bookmarks = null;
        if (helper != null) {
            SQLiteDatabase database = helper.getReadableDatabase();
            if (database.isOpen()) {
                String[] columns = {"title", "url", "icon", "time"};
                Cursor cursor = database.query("bookmark_table", columns, null, null, null, null, "time desc", i > 0 ? (i + "") : null);
                bookmarks = new ArrayList<>();
                while (cursor != null && cursor.moveToNext()) {
                    // Indices 0 to 3 follow the order of the columns array above, not the table's
                    // column order.
                    String title = cursor.getString(0);
                    String url = cursor.getString(1);
                    String icon = cursor.getString(2);
                    long time = cursor.getLong(3);
                    BookmarkDao.Bookmark bookmark = new BookmarkDao.Bookmark();
                    bookmark.setIcon(icon);
                    bookmark.setUrl(url);
                    bookmark.setTitle(title);
                    bookmark.setTime(time);
                    bookmarks.add(bookmark);
                }
                if (cursor != null) {
                    cursor.close();
                }
                database.close();
            }
        }
        return bookmarks;
    }

    /**
     * Inserts unconditionally, so adding the same bookmark twice stores two rows; call exists
     * first when one row is wanted.
     */
    public void add(BookmarkDao.Bookmark bookmark) {
        if (bookmark != null) {
            if (helper != null) {
                SQLiteDatabase database = helper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("time", BookmarkDao.Bookmark.timeOf(bookmark));
                contentValues.put("url", BookmarkDao.Bookmark.urlOf(bookmark));
                contentValues.put("title", BookmarkDao.Bookmark.titleOf(bookmark));
                contentValues.put("icon", BookmarkDao.Bookmark.iconOf(bookmark));
                database.insert("bookmark_table", null, contentValues);
            }
        }
    }

    /**
     * strTime only decides whether an update happens. When some row has that time, the rows whose
     * time equals the bookmark's own time receive its icon, title and url, with a null title or
     * url stored as an empty string. Returns true whenever the lookup found a row, even if the
     * update changed none.
     */
    public boolean update( String strTime, BookmarkDao.Bookmark bookmark) {
        if (strTime != null) {
            if (helper != null) {
                SQLiteDatabase database = helper.getWritableDatabase();
                String[] strCols = {"title", "url", "icon"};
                Cursor cursor = database.query("bookmark_table", strCols, "time=?", new String[]{strTime}, null, null, null);
                if (cursor != null && cursor.moveToNext()) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("icon", BookmarkDao.Bookmark.iconOf(bookmark));
                    contentValues.put("title", BookmarkDao.Bookmark.titleOf(bookmark) == null ? "" :BookmarkDao.Bookmark.titleOf(bookmark));
                    contentValues.put("url", BookmarkDao.Bookmark.urlOf(bookmark) == null ? "" :BookmarkDao.Bookmark.urlOf(bookmark));
                    database.update("bookmark_table", contentValues, "time=?", new String[]{"" +BookmarkDao.Bookmark.timeOf(bookmark)});
                    cursor.close();
                    database.close();
                    return true;
                }
                if (cursor != null) {
                    cursor.close();
                }
                database.close();
            }
        }
        return false;
    }

    public static class Bookmark {
        private String url, title, icon;
        private long time;

        public long getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
        public void setTime(long time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * These static accessors let the DAO read fields directly, including icon, which has no
         * public getter.
         */
        static long timeOf(Bookmark entity) {
            return entity.time;
        }
        static String titleOf(Bookmark entity) {
            return entity.title;
        }

        static String urlOf(Bookmark entity) {
            return entity.url;
        }

        static String iconOf(Bookmark entity) {
            return entity.icon;
        }
    }

    private static class BookmarkDbHelper extends SQLiteOpenHelper {
        public BookmarkDbHelper(Context context) {
            // Schema version 1 with an empty onUpgrade. onCreate runs only when the database file
            // does not yet exist, so a change to the create statement reaches only newly created
            // databases.
            super(context, "bookmarks.db", null, 1);
        }

        public void onCreate(SQLiteDatabase database) {
            database.execSQL("create table if not exists bookmark_table(_id integer primary key autoincrement,title varchar(255),url varchar(255),icon varchar(255),time integer)");
        }

        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

        }
    }

}
