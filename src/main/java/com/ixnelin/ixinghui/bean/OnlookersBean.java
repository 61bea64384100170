/*
 * Mutable pair of a user id and a User; the two fields are set independently of each other.
 */
package com.ixnelin.ixinghui.bean;

import sdk.md.com.mdlibrary.network.model.User;

import java.io.Serializable;

public class OnlookersBean implements Serializable {
    private String userId;
    private User user;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
