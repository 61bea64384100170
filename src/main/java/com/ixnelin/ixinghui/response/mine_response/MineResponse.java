/*
 * Gathers one account summary on top of BaseResponse: a UserWithProperties, a balance, a course
 * count with a new-course flag, an isFinshedInfo flag, and several counts and unread numbers.
 * Every member is a plain get or set pair with no checks. Counts such as fansCount and the unread
 * numbers are Strings, while hasCourseNum is an int, so callers must parse the text ones
 * themselves.
 */
package com.ixnelin.ixinghui.response.mine_response;

import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.response.BaseResponse;

public class MineResponse extends BaseResponse {

    /**
     * The accessors use the bean property name finshedInfo while the field is isFinshedInfo; the
     * same split applies to the field isNewCourse and the property newCourse.
     */
    private boolean isFinshedInfo;

    public boolean isFinshedInfo() {
        return isFinshedInfo;
    }

    public void setFinshedInfo(boolean finshedInfo) {
        isFinshedInfo = finshedInfo;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    private String members;



    /**
     * A double, so amounts carry binary floating-point rounding; for example, 0.1 plus 0.2 gives
     * 0.30000000000000004.
     */
    private double balance;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    private int hasCourseNum;
    private boolean isNewCourse;

    public int getHasCourseNum() {
        return hasCourseNum;
    }

    public void setHasCourseNum(int hasCourseNum) {
        this.hasCourseNum = hasCourseNum;
    }

    public boolean isNewCourse() {
        return isNewCourse;
    }

    public void setNewCourse(boolean newCourse) {
        isNewCourse = newCourse;
    }

    /**
     * Held as Strings, so values such as counts arrive as text with no numeric check, and an unset
     * one reads null, not 0.
     */
    private String topicUnReadNum;
    private String fansCount;
    private String arenaUnReadNum;
    private String dynamicUnReadNum;
    private String favoriteCount;
    /**
     * Here score is a String, unlike the int score in InfluenceTastListResponse.
     */
    private String score;
    private String friendsCount;
    private UserWithProperties userInfo;

    public String getTopicUnReadNum()
    {
        return topicUnReadNum;
    }

    public void setTopicUnReadNum(String topicUnReadNum)
    {
        this.topicUnReadNum = topicUnReadNum;
    }

    public String getArenaUnReadNum()
    {
        return arenaUnReadNum;
    }

    public void setArenaUnReadNum(String arenaUnReadNum)
    {
        this.arenaUnReadNum = arenaUnReadNum;
    }

    public String getDynamicUnReadNum()
    {
        return dynamicUnReadNum;
    }

    public void setDynamicUnReadNum(String dynamicUnReadNum)
    {
        this.dynamicUnReadNum = dynamicUnReadNum;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public UserWithProperties getUserInfo()
    {
        return userInfo;
    }

    public void setUserInfo(UserWithProperties userInfo)
    {
        this.userInfo = userInfo;
    }

    public String getFansCount()
    {
        return fansCount;
    }

    public void setFansCount(String fansCount)
    {
        this.fansCount = fansCount;
    }

    public String getFavoriteCount()
    {
        return favoriteCount;
    }

    public void setFavoriteCount(String favoriteCount)
    {
        this.favoriteCount = favoriteCount;
    }

    public String getFriendsCount() {
        return friendsCount;
    }

    public void setFriendsCount(String friendsCount) {
        this.friendsCount = friendsCount;
    }

}
