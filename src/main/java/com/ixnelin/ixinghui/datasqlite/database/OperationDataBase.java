/*
 * Keeps downloaded lessons and their courses in a two-table SQLite database. onCreate builds both
 * tables through createTable, and onUpgrade hands off to updateDataBase, which drops and rebuilds
 * them. insert, update and delete each open the writable database and turn two parallel string
 * arrays into ContentValues. When close is true they close the helper afterwards, and the next
 * call reopens it through getWritableDatabase. All four data methods are synchronized on the
 * helper, so calls from different threads run one at a time.
 */
package com.ixnelin.ixinghui.datasqlite.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The download database: table_down_a (lessons) and table_course_b (courses). Values go in as
 * bound parameters. insert, update and delete close the database afterwards when close is true;
 * after select the caller closes the cursor and then this helper.
 */
public class OperationDataBase extends SQLiteOpenHelper implements OnOperationDataBase {

    private static final String NAME = "ixinghui_download.db";
    /**
     * Raising this number makes onUpgrade run on existing installs, which wipes both tables.
     */
    private static final int VERSION = 1;

    public OperationDataBase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        updateDataBase(db, oldVersion, newVersion);
    }

    @Override
    public void createTable(SQLiteDatabase init) {
        // Lesson table; the course table below reuses the same ID and USER_ID column names.
        init.execSQL("CREATE TABLE IF NOT EXISTS " + DataBaseConfig.TABLE_DOWN + " ("
                + DataBaseConfig.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DataBaseConfig.DOWN_ID + " TEXT, "
                + DataBaseConfig.DOWN_NAME + " TEXT, "
                + DataBaseConfig.DOWN_FILE_URL + " TEXT, "
                + DataBaseConfig.DOWN_STATE + " INTEGER, "
                + DataBaseConfig.DOWN_FILE_SIZE + " INTEGER, "
                + DataBaseConfig.DOWN_ALLTIME + " TEXT, "
                + DataBaseConfig.FATHER_ID + " INTEGER, "
                + DataBaseConfig.DOWN_LISTNUM + " TEXT, "
                + DataBaseConfig.DOWN_SORTID + " INTEGER, "
                + DataBaseConfig.DOWN_FILE_SIZE_ING + " INTEGER, "
                + DataBaseConfig.USER_ID + " TEXT)");
        init.execSQL("CREATE TABLE IF NOT EXISTS " + DataBaseConfig.TABLE_COURSE + " ("
                + DataBaseConfig.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DataBaseConfig.COURSE_ID + " INTEGER, "
                + DataBaseConfig.ISPAY + " INTEGER, "
                + DataBaseConfig.COURSE_TITLE + " TEXT, "
                + DataBaseConfig.IMAGE_URL + " TEXT, "
                + DataBaseConfig.IMAGE_CIRCLEURL + " TEXT, "
                + DataBaseConfig.COURSE_NUM + " INTEGER, "
                + DataBaseConfig.COURSE_SIZE + " INTEGER, "
                + DataBaseConfig.USER_ID + " TEXT)");
    }

    @Override
    public void updateDataBase(SQLiteDatabase init, int oi, int ni) {
        // Both version numbers are ignored: any upgrade discards every saved lesson and course row
        // before the tables are rebuilt.
        init.execSQL("DROP TABLE IF EXISTS " + DataBaseConfig.TABLE_DOWN);
        init.execSQL("DROP TABLE IF EXISTS " + DataBaseConfig.TABLE_COURSE);
        createTable(init);
    }

    public synchronized long insert(boolean close, String table, String[] titles, String[] values) {
        SQLiteDatabase db = getWritableDatabase();
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
        long id = db.insert(table, null, toValues(titles, values));
        if (close) {
            close();
        }
        return id;
    }

    public synchronized int update(boolean close, String table, String[] titles, String[] values,
                                   String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getWritableDatabase();
        // Returns how many rows matched whereClause and were changed; a null whereClause updates
        // every row.
        int rows = db.update(table, toValues(titles, values), whereClause, whereArgs);
        if (close) {
            close();
        }
        return rows;
    }

    public synchronized int delete(boolean close, String table, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getWritableDatabase();
        // Returns the number of rows removed; a null whereClause deletes the whole table.
        int rows = db.delete(table, whereClause, whereArgs);
        if (close) {
            close();
        }
        return rows;
    }

    public synchronized Cursor select(String table, String[] columns, String selection, String[] selectionArgs,
                                      String groupBy, String having, String orderBy, String limit) {
        // The database is left open because the returned Cursor reads from it.
        return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    /**
     * Pairs titles[i] with values[i] and stores every value as a string, so values must be at
     * least as long as titles. Example: titles {"a","b"} and values {"1","2"} give a=1 and b=2.
     */
    private ContentValues toValues(String[] titles, String[] values) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < titles.length; i++) {
            cv.put(titles[i], values[i]);
        }
        return cv;
    }
}
