/*
 * Holds one download task's id, name, url and path, set one by one, and turns them into
 * ContentValues keyed by those same four column names for a database write.
 */
package com.ixnelin.ixinghui.download;

import android.content.ContentValues;

/**
 * One row of the download task table (id, name, url, path).
 */
public class TasksManagerModel {

    private String id;
    private String name;
    private String url;
    private String path;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        // Fields never set are put as null.
        cv.put("id", id);
        cv.put("name", name);
        cv.put("url", url);
        cv.put("path", path);
        return cv;
    }
}
