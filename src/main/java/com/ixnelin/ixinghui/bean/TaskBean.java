/*
 * Mutable task reference holding a String id, an int taskId and a url; id and taskId are separate
 * fields of different types.
 */
package com.ixnelin.ixinghui.bean;

import java.io.Serializable;

public class TaskBean implements Serializable {
    private String id;
    private int taskId;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
