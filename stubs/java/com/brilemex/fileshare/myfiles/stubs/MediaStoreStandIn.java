// Stand-in for the device's MediaStore provider (authority "media"), which the host here
// (Robolectric) does not have. The host registers it (the tests and the start example); the app
// does not. Each call scans Environment.getExternalStorageDirectory() for the files of the asked
// kind (Images, Video, Audio or Files URI, told apart by the MIME type of the file's extension),
// puts them as rows in a fresh in-memory SQLite table and runs the caller's projection, selection,
// selection arguments and sort order against it, as the real provider would. Rows added with
// insert are kept (until deleted) and shown as long as no file on disk has their _data path.
// Audio tags are not read: album is the folder name, artist and duration are null.
package com.brilemex.fileshare.myfiles.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class MediaStoreStandIn extends ContentProvider {
    private static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, "
            + "title TEXT, mime_type TEXT, media_type INTEGER, _size INTEGER, date_added INTEGER, date_modified INTEGER, "
            + "bucket_id INTEGER, bucket_display_name TEXT, album TEXT, album_id INTEGER, artist TEXT, duration INTEGER";

    private final List<ContentValues> inserted = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The table is rebuilt from disk on every call, so a scanned file's _id is only its place
        // in this scan, unlike the real provider, whose ids stay fixed across queries.
        SQLiteDatabase db = open(uri, new ArrayList<>(), false);
        try (Cursor rows = db.rawQuery("SELECT " + (projection == null ? "*" : TextUtils.join(", ", projection))
                + " FROM files" + where(selection) + (TextUtils.isEmpty(sortOrder) ? "" : " ORDER BY " + sortOrder), selectionArgs)) {
            MatrixCursor result = new MatrixCursor(rows.getColumnNames());
            while (rows.moveToNext()) {
                Object[] row = new Object[rows.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    int type = rows.getType(i);
                    row[i] = type == Cursor.FIELD_TYPE_INTEGER ? (Object) rows.getLong(i)
                            : type == Cursor.FIELD_TYPE_FLOAT ? (Object) rows.getDouble(i)
                            : type == Cursor.FIELD_TYPE_BLOB ? rows.getBlob(i) : rows.getString(i);
                }
                result.addRow(row);
            }
            return result;
        } finally {
            db.close();
        }
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        inserted.add(new ContentValues(values));
        // The returned id is the count of rows now kept, not the _id the row gets in a query; the
        // real provider returns the new row's own id.
        return ContentUris.withAppendedId(uri, inserted.size());
    }

    /**
     * Counts the matching rows. Rows of files on disk come back with the next scan, so only
     * inserted rows stay deleted.
     */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<Long> insertedIds = new ArrayList<>();
        SQLiteDatabase db = open(uri, insertedIds, true);
        try (Cursor matched = db.rawQuery("SELECT _id FROM files" + where(selection), selectionArgs)) {
            while (matched.moveToNext()) {
                int index = insertedIds.indexOf(matched.getLong(0));
                if (index >= 0) inserted.set(index, null);
            }
            inserted.removeIf(Objects::isNull);
            return matched.getCount();
        } finally {
            db.close();
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The real provider supports update; this stub always throws.
        throw new UnsupportedOperationException("update is not called by the app");
    }

    @Override
    public String getType(Uri uri) {
        // The real provider answers with a MIME type for its URIs; this stub always gives null.
        return null;
    }

    private static String where(String selection) {
        return TextUtils.isEmpty(selection) ? "" : " WHERE (" + selection + ")";
    }

    /**
     * A fresh in-memory table with one row per file of the URI's kind, then the inserted rows (for
     * a query only those whose path no scanned file has); insertedIds gets their row ids in order.
     */
    private SQLiteDatabase open(Uri uri, List<Long> insertedIds, boolean withShadowed) {
        String kind = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "file";
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (" + COLUMNS + ")");
        scan(db, Environment.getExternalStorageDirectory(), kind);
        for (ContentValues values : inserted) {
            ContentValues row = describe(new File(values.getAsString("_data")), kind);
            try (Cursor same = db.rawQuery("SELECT 1 FROM files WHERE _data = ?", new String[]{values.getAsString("_data")})) {
                if (row == null || (same.moveToFirst() && !withShadowed)) {
                    insertedIds.add(-1L);
                    continue;
                }
            }
            row.putAll(values);
            row.remove("_id");
            insertedIds.add(db.insert("files", null, row));
        }
        return db;
    }

    private static void scan(SQLiteDatabase db, File dir, String kind) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File file : children) {
            if (file.isDirectory()) {
                scan(db, file, kind);
                continue;
            }
            ContentValues row = describe(file, kind);
            if (row != null) db.insert("files", null, row);
        }
    }

    /**
     * The row of a file, or null when the file is not of the kind ("images", "video", "audio";
     * anything else takes every file).
     */
    private static ContentValues describe(File file, String kind) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String mime = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        int mediaType = mime == null ? 0 : mime.startsWith("image/") ? 1 : mime.startsWith("audio/") ? 2 : mime.startsWith("video/") ? 3 : 0;
        // Other kinds, such as the real provider's downloads, match every file here.
        if (("images".equals(kind) && mediaType != 1) || ("audio".equals(kind) && mediaType != 2)
                || ("video".equals(kind) && mediaType != 3)) {
            return null;
        }
        File parent = file.getAbsoluteFile().getParentFile();
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", name);
        row.put("title", dot < 0 ? name : name.substring(0, dot));
        row.put("mime_type", mime);
        row.put("media_type", mediaType);
        row.put("_size", file.length());
        row.put("date_added", file.lastModified() / 1000);
        row.put("date_modified", file.lastModified() / 1000);
        // As the real provider: the bucket is the folder, its id the hash of its lower-cased path.
        row.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        row.put("bucket_display_name", parent.getName());
        row.put("album", parent.getName());
        // The real album_id refers to the provider's album rows; here it is the folder hash, as in
        // bucket_id.
        row.put("album_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        return row;
    }
}
