/*
 * Stores recently opened file paths with an open-date number in table RECENT_FILES of
 * myFilesApp.db. saveRecentFile inserts without checking for the path, so a path can be stored
 * twice unless hasRecentFile is checked first; updateRecentFileDate and updateRecentFilePath
 * rewrite every matching row. getRecentFiles returns rows sorted by open date, largest first.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brilemex.fileshare.myfiles.models.RecentFiles;

import app.utils.DateUtils;

import java.util.ArrayList;

public class RecentFilesDatabase extends SQLiteOpenHelper {
    private static final String DB_RECENT_FILES_NAME = "RECENT_FILES";
    private static final String ID = "recent_file_id";
    private static final String PATH = "recent_file_path";
    private static final String OPEN_DATE_LONG = "recent_file_open_date";


    public RecentFilesDatabase(Context context) {
        // Version 1; raising it makes SQLiteOpenHelper run onUpgrade, which drops the table and
        // all its rows.
        super(context, "myFilesApp.db", null, 1);
    }

    public void saveRecentFile(RecentFiles recentFiles) {
        SQLiteDatabase databaseWrite = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(PATH, recentFiles.filePath);
        contentValues.put(OPEN_DATE_LONG, recentFiles.openFileDateLong);

        // A null filePath breaks the NOT NULL rule; insert then returns -1 instead of throwing,
        // and that result is ignored.
        databaseWrite.insert(DB_RECENT_FILES_NAME, null, contentValues);
        databaseWrite.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS " + DB_RECENT_FILES_NAME);
        // Recreates the same schema as onCreate, so after an upgrade the table exists but is
        // empty.
        database.execSQL("create table " + DB_RECENT_FILES_NAME +
                "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                PATH + " TEXT NOT NULL, " +
                OPEN_DATE_LONG + " INTEGER NOT NULL DEFAULT 0" +
                ");");
    }

    public boolean hasRecentFile(String path) {
        SQLiteDatabase databaseWrite = getWritableDatabase();

        // The ? placeholder binds path as a value, so quotes in file names cannot break the query;
        // the match is exact.
        String selectQuery = "Select * from " + DB_RECENT_FILES_NAME + " where " + PATH + " = ?";
        Cursor cursor = databaseWrite.rawQuery(selectQuery, new String[]{path});
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    public ArrayList<RecentFiles> getRecentFiles() {
        ArrayList<RecentFiles> listItems = new ArrayList<>();

        SQLiteDatabase databaseRead = getReadableDatabase();
        // Empty table: moveToFirst fails, isAfterLast is true, the loop body never runs and an
        // empty list is returned.
        Cursor cursor = databaseRead.rawQuery("select * from " + DB_RECENT_FILES_NAME + " ORDER BY " + OPEN_DATE_LONG + " DESC", null);
        String filePath = null;
        long openDate = 0;

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            filePath = cursor.getString(cursor.getColumnIndex(PATH));
            openDate = cursor.getLong(cursor.getColumnIndex(OPEN_DATE_LONG));
            listItems.add(new RecentFiles(filePath, openDate));
        }
        cursor.close();
        databaseRead.close();

        return listItems;
    }

    /**
     * Counts rows by fetching all of them; duplicate paths each count.
     */
    public int getRecentFileCount() {
        SQLiteDatabase sqliteDatabase = getWritableDatabase();

        String str = "select * from " + DB_RECENT_FILES_NAME;
        int i = 0;
        Cursor rawQuery = sqliteDatabase.rawQuery(str, null);
        if (rawQuery != null) {
            i = rawQuery.getCount();
            rawQuery.close();
        }

        sqliteDatabase.close();

        return i;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("create table " + DB_RECENT_FILES_NAME +
                "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                PATH + " TEXT NOT NULL, " +
                OPEN_DATE_LONG + " INTEGER NOT NULL DEFAULT 0" +
                ");");
    }

    public int updateRecentFileDate(String path) {
        SQLiteDatabase recentFilesDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(PATH, path);
        contentValues.put(OPEN_DATE_LONG, DateUtils.getCurrentDate());
        // Returns the number of rows changed; 0 when the path is not stored, in which case nothing
        // is inserted.
        int i = recentFilesDatabase.update(DB_RECENT_FILES_NAME, contentValues, "recent_file_path==?", new String[]{path});
        recentFilesDatabase.close();
        return i;
    }

    public int updateRecentFilePath(String oldPath, String newPath) {
        SQLiteDatabase recentFilesDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(PATH, newPath);
        // A rename also counts as an open, so the renamed file moves to the top of getRecentFiles.
        contentValues.put(OPEN_DATE_LONG, DateUtils.getCurrentDate());
        int i = recentFilesDatabase.update(DB_RECENT_FILES_NAME, contentValues, "recent_file_path==?", new String[]{oldPath});
        recentFilesDatabase.close();
        return i;
    }

    public void clearRecentFiles() {
        SQLiteDatabase recentFilesDatabase = getWritableDatabase();
        // A null where clause deletes every row.
        recentFilesDatabase.delete(DB_RECENT_FILES_NAME, null, null);
        recentFilesDatabase.close();
    }
}
