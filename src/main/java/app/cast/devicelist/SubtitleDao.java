/*
 * Remembers, for each video path, which subtitle file goes with it and whether subtitles are
 * switched on, in a one-table SQLite database. saveSubtitle first calls findSubtitle for the
 * pair's video path and then requests a writable database from the same helper.
 */
package app.cast.devicelist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

public class SubtitleDao {
    private SubtitleDbHelper helper;

    public SubtitleDao(Context context) {
        if (context != null) {
            helper = new SubtitleDbHelper(context, "subtitle_db.db", null, 1);
        }
    }

    /**
     * Returns a Pair of the subtitle path and the on flag, an Integer read from _on, taken from
     * the first row for the video. Returns null when the path or helper is missing, no row
     * matches, or the stored subtitle path is null.
     */
    public Pair findSubtitle(String videoPath) {
        if (videoPath == null) return null;
        if (helper == null) return null;
        SQLiteDatabase database = helper.getReadableDatabase();
        if (database.isOpen()) {
            Cursor cursor = database.query("subtitle_info", new String[]{"subtitle_path", "_on"}, "video_path=?", new String[]{videoPath}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String subtitle_string = cursor.getString(cursor.getColumnIndex("subtitle_path"));
                int subtitle_on = cursor.getInt(cursor.getColumnIndex("_on"));
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                if (subtitle_string != null) {
                    return Pair.create(subtitle_string, subtitle_on);
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            try {
                database.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The pair's first element is the video path and its second the subtitle path; on is stored
     * unchanged in _on.
     */
    public void saveSubtitle(Pair videoubtitlePair, int on) {
        if (helper == null) return;
        Pair subtitle = findSubtitle((String)videoubtitlePair.first);
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("video_path", (String)videoubtitlePair.first);
            values.put("subtitle_path", (String)videoubtitlePair.second);
            values.put("_on", on);
            // When findSubtitle returned null, the update still covers a row whose subtitle path
            // is null. The insert runs only when no row for the video exists, so such a row is not
            // duplicated.
            if (subtitle != null) {
                database.update("subtitle_info", values, "video_path=?",
                        new String[]{(String)videoubtitlePair.first});
            } else if (database.update("subtitle_info", values, "video_path=?",
                    new String[]{(String)videoubtitlePair.first}) == 0) {
                database.insert("subtitle_info", null, values);
            }
            try {
                database.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static class SubtitleDbHelper extends SQLiteOpenHelper {


        public SubtitleDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            // The application context is passed on, so the helper keeps no reference to the
            // caller's own context.
            super(context.getApplicationContext(), name, factory, version);
        }

        public void onCreate(SQLiteDatabase database) {
            database.execSQL(
                    "create table if not exists subtitle_info(_id integer primary key autoincrement,video_path varchar(255),subtitle_path varchar(255),_on integer)");
        }

        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

        }

    }
}
