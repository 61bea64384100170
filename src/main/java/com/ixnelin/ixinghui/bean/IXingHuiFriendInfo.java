package com.ixnelin.ixinghui.bean;

import java.io.Serializable;

/**
 * A serializable bean that wraps a user record together with relationship fields: a status, a
 * favorite status and a verifyApply value, all stored as strings. It has getters and setters only.
 */
public class IXingHuiFriendInfo implements Serializable{
    private UserWithProperties userWithProperties;
    private String status;
    /**
     * A string here, unlike the boolean favoriteStatus in Dynamic.
     */
    private String favoriteStatus;
    private String verifyApply;

    public String getVerifyApply() {
        return verifyApply;
    }

    public void setVerifyApply(String verifyApply) {
        this.verifyApply = verifyApply;
    }

    public String getFavoriteStatus() {
        return favoriteStatus;
    }

    public void setFavoriteStatus(String favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }

    public UserWithProperties getUserWithProperties() {
        return userWithProperties;
    }

    public void setUserWithProperties(UserWithProperties userWithProperties) {
        this.userWithProperties = userWithProperties;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
