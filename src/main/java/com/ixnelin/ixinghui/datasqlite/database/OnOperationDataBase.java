/*
 * Contract for creating tables in, and updating, a local SQLite database.
 */
package com.ixnelin.ixinghui.datasqlite.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库操作
 */
public interface OnOperationDataBase {
    public void updateDataBase(SQLiteDatabase init, int oi, int ni);

    public void createTable(SQLiteDatabase init);

}
