/*
 * Holds the profile of one friend together with three counts and a favorite status, on top of
 * BaseResponse. All four of those values are strings, and toString renders the profile and the
 * counts.
 */
package com.ixnelin.ixinghui.response.news_response;

import com.ixnelin.ixinghui.bean.IXingHuiFriendInfo;
import com.ixnelin.ixinghui.response.BaseResponse;

/**
 * 获取好友信息的响应类
 */
public class FriendInfoResponse extends BaseResponse {
    private IXingHuiFriendInfo friendInfo;
    /**
     * The counts are kept as String, so no parsing or range check happens here. A caller that
     * needs arithmetic must convert them, and an unset count is null rather than 0.
     */
    private String fansCount;
    private String favoriteCount;
    private String friendsCount;
    /**
     * This is also a String rather than a boolean, and this class puts no rule on the values it
     * may take.
     */
    private String favoriteStatus;

    public String getFavoriteStatus() {
        return favoriteStatus;
    }

    public void setFavoriteStatus(String favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }

    public IXingHuiFriendInfo getFriendInfo() {
        return friendInfo;
    }

    public void setFriendInfo(IXingHuiFriendInfo friendInfo) {
        this.friendInfo = friendInfo;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(String favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public String getFriendsCount() {
        return friendsCount;
    }

    public void setFriendsCount(String friendsCount) {
        this.friendsCount = friendsCount;
    }

    @Override
    public String toString() {
        // Lists friendInfo, fansCount, favoriteCount and friendsCount in that order, and
        // favoriteStatus does not appear. friendInfo is rendered through its own toString, or as
        // null.
        return "FriendInfoResponse{" +
                "friendInfo=" + friendInfo +
                ", fansCount='" + fansCount + '\'' +
                ", favoriteCount='" + favoriteCount + '\'' +
                ", friendsCount='" + friendsCount + '\'' +
                '}';
    }
}
