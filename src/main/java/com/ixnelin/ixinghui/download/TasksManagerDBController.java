/*
 * Reads and writes download task rows in the tasksmanger table through one writable database,
 * opened when the controller is built. getAllTasks maps every row to a TasksManagerModel. addTask
 * builds a model from a url, path and id and inserts it.
 */
package com.ixnelin.ixinghui.download;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixnelin.ixinghui.MyApp;

import java.util.ArrayList;
import java.util.List;

public class TasksManagerDBController {

    public static final String TABLE_NAME = "tasksmanger";

    /**
     * Opened through TasksManagerDBOpenHelper, which creates the table the first time the database
     * is created.
     */
    private final SQLiteDatabase db;

    public TasksManagerDBController() {
       TasksManagerDBOpenHelper dbOpenHelper = new TasksManagerDBOpenHelper(MyApp.getContext());
        db = dbOpenHelper.getWritableDatabase();
    }

    /**
     * Walks the cursor from its last row back to its first, so the list comes out in reverse of
     * the query's order. An empty table gives an empty list, and the finally block closes the
     * cursor on every path, including that early return.
     */
    public List<TasksManagerModel> getAllTasks() {
        final Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        final List<TasksManagerModel> list = new ArrayList<>();
        try {
            if (!c.moveToLast()) {
                return list;
            }

            do {
                final TasksManagerModel model = new TasksManagerModel();
                model.setId(c.getString(c.getColumnIndex("id")));
                model.setName(c.getString(c.getColumnIndex("name")));
                model.setUrl(c.getString(c.getColumnIndex("url")));
                model.setPath(c.getString(c.getColumnIndex("path")));
                list.add(model);
            } while (c.moveToPrevious());

        } finally {
            if (c != null)
                c.close();
        }

        return list;
    }


    /**
     * @param url  下载地址
     * @param path 保存路径
     * @return the model of the task that was just added,
     * or null if url or path is empty or the insert failed.
     */
    public TasksManagerModel addTask(final String url, final String path, String id) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return null;
        }
        TasksManagerModel model = new TasksManagerModel();
        model.setId(id);
        model.setUrl(url);
        model.setPath(path);
        // SQLiteDatabase.insert returns -1 when the row could not be written, and that result
        // becomes null.
        long result = db.insert(TABLE_NAME, null, model.toContentValues());
        if (result == -1) {
            model = null;
        }

        return model;
    }

}
