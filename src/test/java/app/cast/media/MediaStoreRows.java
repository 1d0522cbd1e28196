/*
 * Serves the "media" content authority from an in-memory SQLite table so tests control which media
 * files the app sees. add() writes a small real file, sets its modified time and inserts its row
 * through the ContentResolver, so install must run first. Query, update and delete narrow images,
 * audio and video uris to media_type 1, 2 or 3. Other uris, such as the files uri that add uses,
 * are left unfiltered.
 */
package app.cast.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;

/** Test helper: a MediaStore ("media" authority) kept in SQLite; images/audio/video uris see their media_type only. */
public class MediaStoreRows extends ContentProvider {
    /**
     * Opened in onCreate; each install gives a new provider, so each test starts with an empty
     * table.
     */
    private SQLiteDatabase db;

    public static MediaStoreRows install() {
        return Robolectric.setupContentProvider(MediaStoreRows.class, "media");
    }

    /** Writes the file (parent dirs too) with the given modified time and adds its row. */
    public static File add(File file, int mediaType, String mime, long duration, long modified) throws IOException {
        file.getParentFile().mkdirs();
        // Writes 16 zero bytes, which matches the _size of 16 stored below.
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(new byte[16]); }
        // The time is set after the write, since writing updates it; it is in milliseconds, so
        // 1000_000L is 1,000,000 ms.
        file.setLastModified(modified);
        ContentValues v = new ContentValues();
        v.put("_data", file.getAbsolutePath());
        v.put("mime_type", mime);
        v.put("duration", duration);
        v.put("_size", 16);
        v.put("media_type", mediaType);
        // The bucket is the parent directory's name; Movies/a.mp4 gives "Movies".
        v.put("bucket_display_name", file.getParentFile().getName());
        org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://media/external/file"), v);
        return file;
    }

    @Override
    public boolean onCreate() {
        // A null path makes SQLiteDatabase.create open an in-memory database.
        db = SQLiteDatabase.create(null);
        // width, height, orientation and title are never set by add and stay null, but they exist
        // so projections naming them still resolve.
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, duration INTEGER, _size INTEGER,"
                + " width INTEGER, height INTEGER, orientation INTEGER, media_type INTEGER, bucket_display_name TEXT, title TEXT)");
        return true;
    }

    private static String typeOf(Uri uri) {
        String p = uri.getPath();
        return p.contains("/images/") ? "1" : p.contains("/audio/") ? "2" : p.contains("/video/") ? "3" : null;
    }

    private static String where(Uri uri, String selection) {
        String type = typeOf(uri);
        // The caller's selection is wrapped in parentheses so an OR inside it cannot escape the
        // type filter. For example, "_data LIKE ?" on a video uri becomes "(_data LIKE ?) AND
        // media_type = 3". A null selection on the files uri stays null, which matches all rows.
        String w = selection == null || selection.isEmpty() ? null : "(" + selection + ")";
        if (type != null) w = (w == null ? "" : w + " AND ") + "media_type = " + type;
        return w;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        return db.query("files", projection, where(uri, selection), args, null, null, sort);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Returns the request uri with the new row id appended.
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("files", where(uri, selection), args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("files", values, where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
