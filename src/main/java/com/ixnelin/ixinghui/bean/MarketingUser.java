/*
 * A User paired with an int type, a position name, an introduction and two favorite status
 * strings; type and both favorite statuses have setters, and the rest are read-only.
 */
package com.ixnelin.ixinghui.bean;

import sdk.md.com.mdlibrary.network.model.User;

import java.io.Serializable;

public class MarketingUser implements Serializable {
    private User user;
    private int type;
    private String positionName;
    private String introduce;
    /**
     * favoriteStatus and favoriteStatusNew are separate Strings with separate setters, so updating
     * one does not touch the other.
     */
    private String favoriteStatus;
    private String favoriteStatusNew;

    public User getUser() {
        return user;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getFavoriteStatus() {
        return favoriteStatus;
    }

    public void setFavoriteStatus(String favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }

    public String getFavoriteStatusNew() {
        return favoriteStatusNew;
    }

    public void setFavoriteStatusNew(String favoriteStatusNew) {
        this.favoriteStatusNew = favoriteStatusNew;
    }
}
