/*
 * Opens tasksmanager.db at version 1 and, on first creation, makes the task table. The table has
 * an integer primary key id and text columns name, url and path, which TasksManagerDBController
 * reads by name.
 */
package com.ixnelin.ixinghui.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TasksManagerDBOpenHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "tasksmanager.db";
    public static final int DATABASE_VERSION = 1;

    public TasksManagerDBOpenHelper(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // IF NOT EXISTS means the statement does nothing when the table is already present.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TasksManagerDBController.TABLE_NAME
                + String.format("(%s INTEGER PRIMARY KEY, %s VARCHAR, %s VARCHAR, %s VARCHAR )",
                "id",
                "name",
                "url",
                "path"));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
