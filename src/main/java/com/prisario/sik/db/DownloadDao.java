/*
 * SQLite store of downloads. One process-wide helper, made on the first getInstance from the
 * application context, writes rows keyed by url and reads them back through query, which maps each
 * cursor row to a Download in rowid order. getAll collapses rows that share type and id, and
 * delete removes such a group's files from disk and then its rows.
 */
package com.prisario.sik.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prisario.sik.SdkInitializer;
import com.prisario.sik.entity.Download;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloaded files, one row per file, keyed by its remote url. Rows of one column or reading share
 * type and id; getAll lists each of those once.
 */
public class DownloadDao extends SQLiteOpenHelper {
    /**
     * Created lazily under the class lock, so SdkInitializer.onCreate must have set the context
     * first.
     */
    private static DownloadDao instance;

    private DownloadDao() {
        // Database version 1; with only one version, onUpgrade has nothing to do.
        super(SdkInitializer.context, "download.db", null, 1);
    }

    public static synchronized DownloadDao getInstance() {
        if (instance == null) {
            instance = new DownloadDao();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE download (url TEXT PRIMARY KEY, type INTEGER, path TEXT, size INTEGER, name TEXT, id INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void save(Download download) {
        ContentValues values = new ContentValues();
        values.put("url", download.url);
        values.put("type", download.type);
        values.put("path", download.path);
        values.put("size", download.size);
        values.put("name", download.name);
        values.put("id", download.id);
        // Saving a url that already has a row replaces that row, so each url keeps a single entry.
        getWritableDatabase().insertWithOnConflict("download", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Download findByUrl(String url) {
        List<Download> list = query("url = ?", new String[]{url}, null);
        // null when no row has this url.
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean isDownloaded(String url) {
        Download download = findByUrl(url);
        // A row alone is not enough: the file must still exist at its path.
        return download != null && new File(download.path).exists();
    }

    public List<Download> getAll() {
        // Grouping by type and id gives one row per column or reading. SQLite takes the other
        // columns from one file of each group, so url, path, size and name describe just one of
        // its files.
        return query(null, null, "type, id");
    }

    /**
     * Removes every file of the download's column or reading, from the table and from the disk.
     */
    public void delete(Download download) {
        String[] args = {String.valueOf(download.type), String.valueOf(download.id)};
        for (Download file : query("type = ? AND id = ?", args, null)) {
            // File.delete's result is ignored, so a file that is already gone does not stop the
            // rest.
            new File(file.path).delete();
        }
        // Rows go after the files, since the paths are read from them.
        getWritableDatabase().delete("download", "type = ? AND id = ?", args);
    }

    private List<Download> query(String where, String[] args, String groupBy) {
        List<Download> list = new ArrayList<>();
        // A null where lists every row; results always come in rowid order.
        Cursor cursor = getReadableDatabase().query("download", null, where, args, groupBy, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                Download download = new Download();
                download.url = cursor.getString(cursor.getColumnIndex("url"));
                download.type = cursor.getInt(cursor.getColumnIndex("type"));
                download.path = cursor.getString(cursor.getColumnIndex("path"));
                download.size = cursor.getLong(cursor.getColumnIndex("size"));
                download.name = cursor.getString(cursor.getColumnIndex("name"));
                download.id = cursor.getInt(cursor.getColumnIndex("id"));
                list.add(download);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
