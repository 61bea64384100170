package com.hyphenate.easeui.db;

/**
 * A chat contact as stored in the "userinfo" list of the "userInfo" preferences.
 */
public class UserInfo {

    private String userId;
    private String name;
    private String head;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
