/*
 * Stores IPTV playlist entries in a local SQLite table, looked up by a caller-supplied id that is
 * separate from the autoincrement row key. Each call gets a database from the shared helper, and
 * several close it afterwards. save looks the id up and either inserts a new row or updates name
 * and url. A row may carry a path to a copied file, which deleteItem removes from disk before the
 * row. The schema is at version 2, where the copy-path column was added to older version 1 tables.
 */
package app.iptv;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torsavia.cast.xcast.XCastContextWrapper;

import java.io.File;
import java.util.ArrayList;

public class IptvStore {
    private final IptvDbHelper dbHelper = new IptvDbHelper(XCastContextWrapper.getAppContext());

    private static class IptvDbHelper extends SQLiteOpenHelper {
        public IptvDbHelper(Context context) {
            // Version 2; an existing database at a lower version goes through onUpgrade when
            // opened.
            super(context, "iptv_db.db", null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase sQLiteDatabase) {
            // New databases get the _copy_dest column at once, so onUpgrade only has to handle
            // older tables.
            sQLiteDatabase.execSQL("create table if not exists iptv_table(_id integer primary key autoincrement,id integer,name varchar(255),url varchar(255),_copy_dest varchar(255))");
        }

        @Override // android.database.sqlite.SQLiteOpenHelper
        public void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
            // Only the step from 1 to 2 is handled; rows that existed before the upgrade keep a
            // null _copy_dest.
            if (oldVersion == 1 && newVersion == 2) {
                sQLiteDatabase.execSQL("alter table iptv_table add column _copy_dest varchar(255)");
            }
        }
    }

    private IptvItem readRow(Cursor cursor) {
        String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        String url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
        long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        String copyDest = null;
        // Guarded so that a cursor without the _copy_dest column leaves copyDest null instead of
        // failing the whole row.
        try {
            copyDest = cursor.getString(cursor.getColumnIndexOrThrow("_copy_dest"));
        } catch (Exception ignored) {
        }
        return new IptvItem(name, url, id, copyDest);
    }

    public void deleteItem(IptvItem iptvItem) {
        // The lookup finds the stored copy path so that file is deleted first; the row delete
        // below still runs when no match is found.
        IptvItem existing = findById(iptvItem.getId());
        if (existing != null) {
            String copyDest = existing.getCopyDest();
            if (copyDest != null) {
                File file = new File(copyDest);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        if (writableDatabase.isOpen()) {
            // Removes every row with this id, since id is not declared unique.
            writableDatabase.delete("iptv_table", "id=?", new String[]{"" + iptvItem.getId()});
        }
        writableDatabase.close();
    }

    /**
     * Returns one IptvItem per row in the order the query yields them; an empty table gives an
     * empty list.
     */
    public ArrayList getAll() {
        Cursor query = dbHelper.getReadableDatabase().query("iptv_table", null, null, null, null, null, null, null);
        ArrayList arrayList = new ArrayList();
        while (query != null && query.moveToNext()) {
            arrayList.add(readRow(query));
        }
        if (query != null) {
            query.close();
        }
        return arrayList;
    }

    public void insert(IptvItem iptvItem) {
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        if (writableDatabase.isOpen()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", iptvItem.getName());
            contentValues.put("url", iptvItem.getUrl());
            contentValues.put("id", Long.valueOf(iptvItem.getId()));
            // With no copy path the column is left out, so the row stores null there.
            if (iptvItem.getCopyDest() != null) {
                contentValues.put("_copy_dest", iptvItem.getCopyDest());
            }
            writableDatabase.insert("iptv_table", null, contentValues);
        }
        writableDatabase.close();
    }

    public IptvItem findById(long j) {
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        if (readableDatabase.isOpen()) {
            String[] strArr = {"" + j};
            int i = 0 & 0;
            Cursor query = readableDatabase.query("iptv_table", null, "id=?", strArr, null, null, null);
            // Only the first matching row is read; no match, or a database that is not open, gives
            // null.
            if (query != null && query.moveToNext()) {
                IptvItem iptvItemReadRow = readRow(query);
                query.close();
                readableDatabase.close();
                return iptvItemReadRow;
            }
            if (query != null) {
                query.close();
            }
        }
        return null;
    }

    public void save(IptvItem iptvItem) {
        // An unknown id goes through insert, copy path included; for a known id only url and name
        // are replaced, and the stored _copy_dest stays.
        if (findById(iptvItem.getId()) == null) {
            insert(iptvItem);
            return;
        }
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        if (writableDatabase.isOpen()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("url", iptvItem.getUrl());
            contentValues.put("name", iptvItem.getName());
            writableDatabase.update("iptv_table", contentValues, "id=?", new String[]{"" + iptvItem.getId()});
            writableDatabase.close();
        }
    }
}
