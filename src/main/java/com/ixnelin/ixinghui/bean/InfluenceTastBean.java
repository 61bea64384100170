/*
 * Task record with id, name, instruction text, type, status, score and two int conditions; only
 * status has a setter, so it is the one field code can update.
 */
package com.ixnelin.ixinghui.bean;

import java.io.Serializable;

public class InfluenceTastBean implements Serializable {
    private int taskId;
    private String taskName;
    private String taskInstruction;
    private int type;
    private int status;
    private int score;
    /**
     * conditions and upConditions are plain ints, and nothing here checks how one relates to the
     * other.
     */
    private int conditions;
    private int upConditions;

    public int getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskInstruction() {
        return taskInstruction;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getScore() {
        return score;
    }

    public int getConditions() {
        return conditions;
    }

    public int getUpConditions() {
        return upConditions;
    }
}
