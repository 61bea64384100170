/*
 * A comment with its User, text and creation time, plus a favorite count and a favorite status;
 * both have setters, so they can be updated on an existing instance.
 */
package com.ixnelin.ixinghui.bean;

import sdk.md.com.mdlibrary.network.model.User;

import java.io.Serializable;

public class OrderComment implements Serializable {
    private int commentId;
    private User user;
    private String content;
    private String createTime;
    /**
     * Count and status are independent ints: setFavoriteStatus does not change favoriteCount, so
     * callers must adjust both.
     */
    private int favoriteCount;
    private int favoriteStatus;

    public int getCommentId() {
        return commentId;
    }

    public User getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public int getFavoriteStatus() {
        return favoriteStatus;
    }

    public void setFavoriteStatus(int favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }
}
