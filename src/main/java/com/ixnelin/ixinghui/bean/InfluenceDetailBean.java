package com.ixnelin.ixinghui.bean;

/**
 * A bean for one influence score entry. It holds a user id, a numeric reason type next to a
 * textual reasonTypes, a types string, a score count and a creation time string. It has getters
 * and setters only.
 */
public class InfluenceDetailBean {
    private int userId;
    /**
     * The int reasonType and the string reasonTypes are independent fields, and neither setter
     * updates the other.
     */
    private int reasonType;
    private String createTime;
    /**
     * The score amount for this entry, stored as an int.
     */
    private int scoreCount;
    private String types;
    private String reasonTypes;
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getReasonType() {
        return reasonType;
    }

    public void setReasonType(int reasonType) {
        this.reasonType = reasonType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getScoreCount() {
        return scoreCount;
    }

    public void setScoreCount(int scoreCount) {
        this.scoreCount = scoreCount;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getReasonTypes() {
        return reasonTypes;
    }

    public void setReasonTypes(String reasonTypes) {
        this.reasonTypes = reasonTypes;
    }
}
