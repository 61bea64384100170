/*
 * Adds profile details, an amount, an answer count and a select flag to a User. Two instances are
 * equal when their users share a user id, and hashCode uses that id's hash, so hash sets and
 * removeAll match profiles by id. An instance with no user falls back to identity for both equals
 * and hashCode.
 */
package com.ixnelin.ixinghui.bean;

import sdk.md.com.mdlibrary.network.model.User;

import java.io.Serializable;

public class UserWithProperties implements Serializable {
    private User user;
    private String realName;
    private String positionName;
    private String companyName;
    private String areaName;
    private String industyId;
    private String industyName;
    private String introduce;
    private String imeetId;
    private String favoriteStatus;
    private double amount;
    private int answerNumber;
    private boolean select;

    public User getUser() {
        return user;
    }

    public String getRealName() {
        return realName;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getIndustyId() {
        return industyId;
    }

    public String getIndustyName() {
        return industyName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getImeetId() {
        return imeetId;
    }

    public String getFavoriteStatus() {
        return favoriteStatus;
    }

    public void setFavoriteStatus(String favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }

    public double getAmount() {
        return amount;
    }

    public int getAnswerNumber() {
        return answerNumber;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * The same person: equal user ids. The group member pickers drop current members from the
     * friend list with removeAll.
     */
    @Override
    public boolean equals(Object o) {
        // A different type, or a missing user on either side, leaves only reference equality; e.g.
        // two new instances that have no user are unequal.
        if (!(o instanceof UserWithProperties) || user == null || ((UserWithProperties) o).user == null) {
            return this == o;
        }
        String id = user.getUserId();
        // Example: two instances whose users both have id "u7" are equal even if their names
        // differ; a null id on this side gives false.
        return id != null && id.equals(((UserWithProperties) o).user.getUserId());
    }

    @Override
    public int hashCode() {
        // Equal ids give equal String hashes, which keeps hashCode consistent with equals; e.g.
        // both "u7" instances hash to "u7".hashCode().
        return user == null || user.getUserId() == null ? System.identityHashCode(this) : user.getUserId().hashCode();
    }
}
